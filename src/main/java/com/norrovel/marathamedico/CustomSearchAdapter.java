package com.norrovel.marathamedico;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The main menu's list: a row shows an entry's icon and name, and a tap on a row calls the
 * activity's onItemClick with its position. The doctor and comment lists extend it.
 */
public class CustomSearchAdapter extends BaseAdapter {

	protected final Activity activity;
	protected final ArrayList<ListSearchRecordModel> data;
	protected final Resources res;
	private final LayoutInflater inflater;
	private final int row;

	public CustomSearchAdapter(MainActivity a, ArrayList<ListSearchRecordModel> d, Resources resLocal) {
		this(a, d, resLocal, R.layout.list_row);
	}

	protected CustomSearchAdapter(Activity a, ArrayList<ListSearchRecordModel> d, Resources resLocal, int row) {
		activity = a;
		data = d;
		res = resLocal;
		inflater = LayoutInflater.from(a);
		this.row = row;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView == null ? inflater.inflate(row, parent, false) : convertView;
		bind(vi, data.get(position));
		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(position);
			}
		});
		return vi;
	}

	protected void bind(View vi, ListSearchRecordModel item) {
		((ImageView) vi.findViewById(R.id.image)).setImageDrawable(res.getDrawable(item.getImage(), null));
		((TextView) vi.findViewById(R.id.name)).setText(item.getName());
		vi.findViewById(R.id.detail).setVisibility(View.GONE);
	}

	protected void onItemClick(int position) {
		((MainActivity) activity).onItemClick(position);
	}
}
