package com.norrovel.marathamedico;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The doctors' list: name, degree (url) and the photo file image2, read from
 * Pictures/NorrovelMedicos as DetailActivity reads it.
 */
public class CustomSearchAdapterList extends CustomSearchAdapter {

	public CustomSearchAdapterList(SearchActivity a, ArrayList<ListSearchRecordModel> d, Resources resLocal) {
		super(a, d, resLocal, R.layout.list_row);
	}

	@Override
	protected void bind(View vi, ListSearchRecordModel item) {
		((TextView) vi.findViewById(R.id.name)).setText(item.getName());
		((TextView) vi.findViewById(R.id.detail)).setText(item.getUrl());
		Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES) + "/NorrovelMedicos/" + item.getImage2());
		ImageView image = (ImageView) vi.findViewById(R.id.image);
		if (photo != null) {
			image.setImageBitmap(photo);
		} else {
			image.setImageResource(R.drawable.ic_action_person);
		}
	}

	@Override
	protected void onItemClick(int position) {
		((SearchActivity) activity).onItemClick(position);
	}
}
