/*
 * Backs a list-style view of FileInfo entries, inflating a row per position and picking the
 * thumbnail source from the entry's type code. Image taps and delete-icon taps go out through the
 * nested listener interface. The list reference is shared with callers through getList and
 * setList, and setCanDel and every list mutator call notifyDataSetChanged so rows are rebuilt.
 */
package com.mellalor.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellalor.camera.R;
import com.mellalor.camera.model.FileInfo;
import com.mellalor.camera.utils.FileUtils;
import com.zhy.base.imageloader.ImageLoader;

import java.util.List;

public class MyPhotoRecycleViewAdapter extends BaseAdapter {
	private Context context;
	private List<FileInfo> list;
	private OnRecycleViewImageDelClickLinstener onClick;
	/**
	 * Gates both revealing and firing the delete icon; starts false, so deletion is off until
	 * setCanDel(true).
	 */
	private boolean canDel;
	
	public MyPhotoRecycleViewAdapter(Context context, List<FileInfo> list) {
		this.context = context;
		this.list = list;
	}
	
    public void setCanDel(boolean canDel){
    	this.canDel = canDel;
        this.notifyDataSetChanged();
    }
    public void setOnRecycleViewImageDelClickLinstener(OnRecycleViewImageDelClickLinstener onClick){
    	this.onClick = onClick;
    }
	public List<FileInfo> getList(){
		return list;
	}
	/**
	 * Later items shift down one index, so rows rebind with new positions.
	 */
	public void delListItem(int position){
		list.remove(position);
		this.notifyDataSetChanged();
	}
    public void setList(List<FileInfo> mList) {
    	list = mList;
    	notifyDataSetChanged();
    }
    public void addListItem(FileInfo mInfo) {
    	list.add(mInfo);
    	notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		// convertView is ignored, so each bind inflates a new row and reloads its thumbnail.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_recycleview_image_del, parent, false);
		
		ImageView rvImage = (ImageView) convertView.findViewById(R.id.rv_image);
		final ImageView rvImageDel = (ImageView) convertView.findViewById(R.id.rv_image_del);

		final FileInfo fileInfo = list.get(position);
		// Type 0 decodes a 180x160 image thumbnail, 1 takes a video frame through the content
		// resolver, 2 loads through ImageLoader, 3 shows a fixed video icon, anything else the
		// add-picture icon.
		if (fileInfo.getType() == 0) {
			rvImage.setImageBitmap(FileUtils.getImageThumbnail(fileInfo.getPath(), 180, 160));
		}else if (fileInfo.getType() == 1) {
			Bitmap bitMap = FileUtils.getVideoThumbnail(context.getContentResolver(), fileInfo.getPath());
			rvImage.setImageBitmap(bitMap);
		}else if (fileInfo.getType() == 2) {
			ImageLoader.with( context ).load(fileInfo.getPath(), rvImage);
		}else if (fileInfo.getType() == 3) {
			rvImage.setImageResource(R.mipmap.icon_video);
		}else {
			rvImage.setImageResource(R.drawable.icon_add_pic);
		}
		
		rvImage.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Shows the icon only when hidden, deletion is on and the type is not 4; otherwise
				// hides it, so repeated long presses toggle it.
				if(rvImageDel.getVisibility() == View.INVISIBLE && fileInfo.getType() != 4 && canDel){
					rvImageDel.setVisibility(View.VISIBLE);
				}else
					rvImageDel.setVisibility(View.INVISIBLE);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		
		rvImageDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type and canDel are checked again at tap time, not only when the icon was shown.
				if(onClick != null && fileInfo.getType() != 4){
					if (canDel)
						onClick.setImageDelClick(position, fileInfo);

				}
			}
		});
		
		rvImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClick != null){
					// Reported for every type, including 4, with the position captured at bind
					// time.
					onClick.setOnImageClick(position, fileInfo);
				}
			}
		});
		
		return convertView;
	}
	
	public interface OnRecycleViewImageDelClickLinstener{
		void setImageDelClick(int position, FileInfo info);
		void setOnImageClick(int position, FileInfo info);
	}
	
	class ViewHolder{
		public ImageView rvImage, rvImageDel;
	}
}
