/*
 * Grid of picked photos and videos with an add cell and delete buttons. mListInfo is the single
 * list behind the adapter; every change goes through addList, which re-adds the add placeholder
 * and rebuilds the photo path list. Taps open viewers or the CameraDialog, and the host activity
 * must forward onActivityForResult here so new captures or a returned list get merged in.
 */
package com.mellalor.camera.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;

import com.mellalor.camera.R;
import com.mellalor.camera.activity.PhotoShowActivity_;
import com.mellalor.camera.activity.VideoShowActivity_;
import com.mellalor.camera.adapter.MyPhotoRecycleViewAdapter;
import com.mellalor.camera.model.FileInfo;
import com.mellalor.camera.utils.ListSheft;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyPhotoGridView extends NoScrollGirdView
		implements MyPhotoRecycleViewAdapter.OnRecycleViewImageDelClickLinstener
		, CameraDialog.OnUrlBackLinstener
{

	private String path;
	/**
	 * Parsed from the view's tag and handed to CameraDialog to choose which options it offers.
	 */
	private boolean photo, video, carema, packUp;
	/**
	 * Caps real items: the placeholder is appended only while fewer real items exist, so with 9,
	 * eight items show nine cells and nine items show no add cell.
	 */
	private int    MAX_CHOOSE  = 9;
	private int    NEED_CHOOSE = 9;
	private int    LINE_NUM = 3;
	private boolean canDel = true;
	private boolean addShow = true;
	/**
	 * Holds the real items and may end with a type-4 entry (empty path) that stands for the add
	 * cell.
	 */
	private List<FileInfo>        mListInfo;
	/**
	 * Paths of type 0 and 2 items in grid order, so a photo's rank among them equals its index
	 * here.
	 */
	private List<String>          mPhotoList;
	private Context               context;
	private CameraDialog          cDialog;
	private MyPhotoRecycleViewAdapter mAdapter;
	private OnImageDelClickLinstener onClick;

	/**
	 * The dialog is built before creatDate, and mListInfo must exist before creatDate appends to
	 * it.
	 */
	public MyPhotoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mListInfo = new ArrayList<>();
		setDialogViewShow(); // 判断传过来的参数实例话dialog
		creatDate(mListInfo);
	}

	// 判断传过来的参数实例话dialog
	private void setDialogViewShow() {
		// The View constructor has already read android:tag from the layout, so the tag is known
		// here. For "0,2", photo and carema become true; tokens must match exactly, so " 2" with a
		// space is ignored.
		String tag = (String) getTag();
		if (tag != null) {
			String[] tagList = tag.split(",");
			for (int i = 0; i < tagList.length; i++) {
				if (tagList[i].equals("0")) {
					photo = true;
				}
				if (tagList[i].equals("1")) {
					video = true;
				}
				if (tagList[i].equals("2")) {
					carema = true;
				}
				if (tagList[i].equals("3")) {
					packUp = true;
				}
			}
		} else {
			photo = true;
			video = true;
			carema = true;
			packUp = true;
		}
		cDialog = new CameraDialog(context, carema, video, packUp, photo);
	}

	/**
	 * Appends to mListInfo and builds a new adapter, so calling it again duplicates items.
	 * setCanDel and the listener need the adapter, hence they come after it is created.
	 */
	public void creatDate(List<FileInfo> list) {
		setHorizontalSpacing((int) getResources().getDimension(R.dimen.dp5));
		setVerticalSpacing((int) getResources().getDimension(R.dimen.dp5));
		setGravity(Gravity.CENTER);
		mListInfo.addAll(list);
		mAdapter = new MyPhotoRecycleViewAdapter(context, mListInfo);
		setAdapter(mAdapter);
		setAddShow(addShow);
		setCanDel(true);//删除按钮显示
		setLineNum(LINE_NUM);
		mAdapter.setOnRecycleViewImageDelClickLinstener(this);
		addPhotoList(mListInfo);
	}

	public void setCanDel(boolean canDel){
		this.canDel = canDel;
		mAdapter.setCanDel(canDel);
	}

	/**
	 * Keeps the caller's list object itself, so the placeholder is added to that list.
	 */
	public void addList(List<FileInfo> list) {
		this.mListInfo = list;
		addList();
	}

	/**
	 * When addShow is false the list reaches the adapter as it stands.
	 */
	public void addList() {
		if (addShow){setAddShow(addShow);}
		mAdapter.setList(mListInfo);
		addPhotoList(mListInfo);
	}

	/**
	 * Filters a copy through its iterator, leaving mListInfo and the add cell untouched.
	 */
	public List<FileInfo> getChooseList(){
		List<FileInfo> mFileList = new ArrayList<>();
		mFileList.addAll(mListInfo);
		Iterator<FileInfo> sListIterator = mFileList.iterator();
		while (sListIterator.hasNext()) {
			FileInfo e = sListIterator.next();
			if (e.getType() == 4) {
				sListIterator.remove();
			}
		}
		return mFileList;
	}
	// 查找图片
	private void addPhotoList(List<FileInfo> mListInfo) {
		mPhotoList = new LinkedList<>();
		for (int i = 0; i < mListInfo.size(); i++) {
			if (mListInfo.get(i).getType() == 0 || mListInfo.get(i).getType() == 2) {
				mPhotoList.add(mListInfo.get(i).getPath());
			}
		}
	}

	// 去除添加按钮
	private List<FileInfo> removeList(List<FileInfo> mList) {
		// Edits the given list in place and returns the same object.
		for (int i = 0; i <mList.size() ; i++) {
			if (mList.get(i).getType()==4){
				mList.remove(mList.get(i));
			}
		}
		return mList;
	}

	// 添加添加按钮
	public void setAddShow(boolean isShow) {
		this.addShow = isShow;
		// Placeholders are stripped first so the size compared below counts only real items.
		removeList(mListInfo);
		if (addShow) {
			if (mListInfo.size() < MAX_CHOOSE) {
				FileInfo mInfo = new FileInfo();
				mInfo.setPath("");
				mInfo.setType(4);
				mListInfo.add(mInfo);
			}
		}
	}

	public void setLineNum(int num) {
		LINE_NUM = num;
		setNumColumns(LINE_NUM);
	}

	/**
	 * Only takes effect the next time setAddShow or addList runs.
	 */
	public void setMaxNum(int maxNum){
		MAX_CHOOSE = maxNum;
	}

	// 图片删除按钮点击
	@Override
	public void setImageDelClick(int position, FileInfo fileInfo) {
		// Types 0 and 1 are always removed; any other type is removed only when a listener is set,
		// which is told after the grid refreshes.
		if (fileInfo.getType() == 0 || fileInfo.getType() == 1) {
			mListInfo.remove(fileInfo);
			addList();
		} else {
			if (onClick != null) {
				mListInfo.remove(fileInfo);
				addList();
				onClick.setImageDelClick(position, fileInfo);
			}
		}
	}

	// 图片点击事件
	@Override
	public void setOnImageClick(int position, FileInfo fileInfo) {
		if (fileInfo.getType() == 0 || fileInfo.getType() == 2) {
			// position is the grid index, which includes non-photo items, so it is converted
			// to the index among photos only.
			int photoIndex = 0;
			for (int i = 0; i < position && i < mListInfo.size(); i++) {
				if (mListInfo.get(i).getType() == 0 || mListInfo.get(i).getType() == 2) {
					photoIndex++;
				}
			}
			// The path list goes over as a serialized string together with the photo's rank.
			context.startActivity(new Intent(context, PhotoShowActivity_.class)
					.putExtra("list", ListSheft.SceneList2String(mPhotoList))
					.putExtra("path", "-1")
					.putExtra("positation", photoIndex)
			);
		} else if (fileInfo.getType() == 1) {
			context.startActivity(new Intent(context, VideoShowActivity_.class).putExtra("url", fileInfo.getPath()));
		} else if (fileInfo.getType() == 3) {
			showIntent(fileInfo.getPath());
		} else if (fileInfo.getType() == 4) {
			// For 9 allowed and 5 real items, the dialog is told 4 more may be chosen.
			mListInfo = removeList(mListInfo);
			NEED_CHOOSE = MAX_CHOOSE-mListInfo.size();
			cDialog.setDate(mListInfo, MAX_CHOOSE, NEED_CHOOSE,addShow);
			cDialog.setOnUrlBackLinstener(this);
			cDialog.show();
		}
	}

	// 调用系统方法
	private void showIntent(String url) {
		// setType clears the data URI, so setDataAndType sets both again.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setType("video/*");
		intent.setDataAndType(uri, "video/*");
		context.startActivity(intent);
	}

	// 图片删除点击事件
	public void setOnImageDelClickLinstener(OnImageDelClickLinstener onClick) {
		this.onClick = onClick;
	}

	public interface OnImageDelClickLinstener {
		void setImageDelClick(int position, FileInfo fileInfo);
	}

	@Override
	public void setOnPhotoBack(String path) {
		this.path = path;
	}

	@Override
	public void setOnVideoBack(String path) {
		this.path = path;
	}

	public void onActivityForResult(int requestCode, int resultCode, Intent data) {
		// The dialog is closed first whatever the result.
		if (cDialog != null && cDialog.isShowing()) {
			cDialog.dismiss();
		}
		// resultCode 0 is RESULT_CANCELED, so a cancelled capture adds nothing; a missing file
		// returns before the grid refreshes.
		if (requestCode == 1004 && resultCode != 0) { // 视频录制完成
			Uri originalUri = getUri(data);
			if (originalUri == null) {
				return;
			}
			if (fileIsExists(path)) {
				FileInfo mInfo = new FileInfo();
				mInfo.setPath(path);
				mInfo.setType(1);
				mListInfo.add(mInfo);
			} else {
				return;
			}

		} else if (requestCode == 1003 && resultCode != 0) { // 拍摄完成
			// The URI only confirms a result exists; the item gets the stored path.
			Uri originalUri = getUri(data);
			if (originalUri == null) {
				return;
			}
			FileInfo mInfo = new FileInfo();
			mInfo.setPath(path);
			mInfo.setType(0);
			mListInfo.add(mInfo);
		} else if (resultCode == 1005) {
			List<FileInfo> list = (List<FileInfo>) ListSheft.String2SceneList(data.getStringExtra("urlList"));
			list= removeList(list);
			mListInfo=list;
		}
		// Re-adds the add cell and refreshes the adapter and photo paths.
		addList();
	}

	/**
	 * Prefers the Intent's data URI, falls back to the stored path, and is null only when both are
	 * absent.
	 */
	private Uri getUri(Intent data) {
		if (data != null) {
			return data.getData();
		} else if (path != null) {
			return Uri.parse(path);
		} else {
			return null;
		}
	}

	public boolean fileIsExists(String path) {
		File f = new File(path);
		return f.exists();
	}
}
