package com.norrovel.marathamedico;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/** The comments' list: comment (name), From (url), To (email) and Date (image2). */
public class CustomSearchAdapterComment extends CustomSearchAdapter {

	public CustomSearchAdapterComment(ShowCommentActivity a, ArrayList<ListSearchRecordModel> d, Resources resLocal) {
		super(a, d, resLocal, R.layout.comment_row);
	}

	@Override
	protected void bind(View vi, ListSearchRecordModel item) {
		((TextView) vi.findViewById(R.id.comment)).setText(item.getName());
		((TextView) vi.findViewById(R.id.from)).setText(item.getUrl());
		((TextView) vi.findViewById(R.id.to)).setText(item.getEmail());
		((TextView) vi.findViewById(R.id.date)).setText(item.getImage2());
	}

	@Override
	protected void onItemClick(int position) {
		((ShowCommentActivity) activity).onItemClick(position);
	}
}
