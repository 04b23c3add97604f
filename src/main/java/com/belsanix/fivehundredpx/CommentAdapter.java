/*
 * Feeds a list view from a JSON array of comments. Each row shows the author's full name before
 * the body and starts the author's avatar download. addComment appends to the same array and
 * notifies the list, so a newly posted comment shows without reloading.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of a photo: the author's avatar, full name and the comment's body
 */
public class CommentAdapter extends BaseAdapter {
	
	private Context context;
	private JSONArray comments;
	
	public CommentAdapter(Context context, JSONArray comments) {
		this.context = context;
		this.comments = comments;
	}
	
	/**
	 * Show a newly posted comment
	 */
	public void addComment(JSONObject comment) {
		comments.put(comment);
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return comments.length();
	}
	
	public Object getItem(int position) {
		return comments.opt(position);
	}
	
	public long getItemId(int position) {
		// Rows have no stable id, so the position is returned.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are refilled here, which is why AvatarView ignores downloads for a URL it
		// no longer shows.
		if(view == null)
			view = LayoutInflater.from(context).inflate(R.layout.comment_cell, null);
		try {
			JSONObject comment = (JSONObject) getItem(position);
			JSONObject user = comment.getJSONObject("user");
			((TextView) view.findViewById(R.id.comment_body)).setText(user.getString("fullname") + ": " + comment.getString("body"));
			((AvatarView) view.findViewById(R.id.comment_avatar)).downloadImage(user.getString("userpic_url"));
		} catch (JSONException e) {
			// A comment lacking user, fullname, body or userpic_url is only logged, and the row is
			// still returned.
			e.printStackTrace();
		}
		return view;
	}
}
