/*
 * Serializable holder for a push payload: a type code, an article id, an unread comment count, a
 * blacklist id array and a conversation id, read and written through plain accessors.
 */
package cn.raltetix.app.model;

import java.io.Serializable;
import java.util.Arrays;

public class PushBean implements Serializable {
	
	private  int  type;
	private  String art_id;
	private  int unlookedCommentCount;

	private int[] blacklists;
	private String convId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getArt_id() {
		return art_id;
	}

	public void setArt_id(String art_id) {
		this.art_id = art_id;
	}

	public int getUnlookedCommentCount() {
		return unlookedCommentCount;
	}

	public void setUnlookedCommentCount(int unlookedCommentCount) {
		this.unlookedCommentCount = unlookedCommentCount;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made through it show up in this
	 * object.
	 */
	public int[] getBlacklists() {
		return blacklists;
	}

	public void setBlacklists(int[] blacklists) {
		this.blacklists = blacklists;
	}

	public String getConvId() {
		return convId;
	}

	public void setConvId(String convId) {
		this.convId = convId;
	}

	@Override
	public String toString() {
		// Arrays.toString prints null for a missing array and [1, 2] style text otherwise.
		return "PushBean{" +
				"type=" + type +
				", art_id='" + art_id + '\'' +
				", unlookedCommentCount=" + unlookedCommentCount +
				", blacklists=" + Arrays.toString(blacklists) +
				", convId='" + convId + '\'' +
				'}';
	}
}
