/*
 * Binds recipe rows by product id from ProductCSV. Each row shows the number, the recipe text, the
 * recipe_icon_big image when isBig is set, a kaihatsu button, and the sumi icon when PrefDAO
 * reports the product created. Bitmaps decoded in the constructor or on first use are kept in
 * mBitmapList by drawable id. The button reports the row id to mListener whatever the created
 * state.
 */
package com.selnovo.game.view.listview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;

import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.AdapterBase;

public final class RecipeArrayAdapter extends AdapterBase<Integer> {

	public RecipeArrayAdapter(Context context, int resource, List<Integer> objects) {
		super(context, resource, objects);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bm = null;

		bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "recipe_table_recipe"), opt);
		mBitmapList.put(Util.getDrawableId(context, "recipe_table_recipe"), bm);

		bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "recipe_icon_big"));
		mBitmapList.put(Util.getDrawableId(context, "recipe_icon_big"), bm);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Activity act = (Activity)mContext;
		final View view = (convertView == null) ? mInflater.inflate(Util.getId(act, "listview_recipe", "layout"), null) : convertView;

		final int id = mItems.get(position);

		ProductCSV ec = ProductCSV.getInstance(act);
		ProductCSV._Product e = ec.get(id);

		String descRecipe = e.getDescRecipe();
		boolean isCreated = PrefDAO.isEkibenCreated(act, id);

		Resources res = mContext.getResources();

		Bitmap bm = null;

		// The background is only sized here, to 640 by 150, and no bitmap is set on it.
		View background = view.findViewById(Util.getId(act, "background_listview", "id"));
		Util.setImageSize(act, background, 640, 150);

		ImageView iconImage = view.findViewById(Util.getId(act, "big_icon", "id"));

		// Rows that are not big set a null bitmap, so a recycled view drops the icon left by a
		// previous big row.
		if (e.isBig()) {
			bm = mBitmapList.get(Util.getDrawableId(act, "recipe_icon_big"));
		} else {
			bm = null;
		}
		iconImage.setImageBitmap(bm);
		Util.setImageSize(act, iconImage, 120, 36);
		Util.setPosition(act, iconImage, 100, 2);

		TextView numberLabel = view.findViewById(Util.getId(act, "number_label", "id"));
		// For example, id 12 shows as "No. 12".
		numberLabel.setText("No. " + String.valueOf(id));
		Util.setImageSize(act, numberLabel, 200, 100);
		Util.setPosition(act, numberLabel, 10, 0);

		TextView recipeLabel = view.findViewById(Util.getId(act, "recipe_label", "id"));
		recipeLabel.setText(descRecipe);
		Util.setImageSize(act, recipeLabel, 450, 110);
		Util.setPosition(act, recipeLabel, 10, 40);

		int drawableId = Util.getDrawableId(act, "recipe_btn_kaihatsu");
		bm = mBitmapList.get(drawableId, null);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(res, Util.getDrawableId(act, "recipe_btn_kaihatsu"));
			mBitmapList.put(drawableId, bm);
		}

		ImageView kaihatsuImage = view.findViewById(Util.getId(act, "button", "id"));
		kaihatsuImage.setImageBitmap(bm);
		Util.setImageSize(act, kaihatsuImage, 150, 70);
		Util.setPosition(act, kaihatsuImage, 470, 40);

		if (!mImageViewList.contains(kaihatsuImage)) {
			mImageViewList.add(kaihatsuImage);
		}

		kaihatsuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickListView(v, id);
				}
			}
		});


		ImageView sumiImage = view.findViewById(Util.getId(act, "sumi_icon", "id"));
		// INVISIBLE keeps the icon's space in the layout, and clearing the drawable stops a
		// recycled view from showing the old bitmap.
		if (isCreated) {
			sumiImage.setVisibility(View.VISIBLE);

			// Decoded when the first created row appears and reused after that.
			bm = mBitmapList.get(Util.getDrawableId(act, "recipe_icon_sumi"), null);

			if (bm == null) {
				bm = BitmapFactory.decodeResource(res, Util.getDrawableId(act, "recipe_icon_sumi"));
				mBitmapList.put(Util.getDrawableId(act, "recipe_icon_sumi"), bm);
			}

			sumiImage.setImageBitmap(bm);
			Util.setImageSize(act, sumiImage, 60, 60);
			Util.setPosition(act, sumiImage, 460, 24);
		} else {
			sumiImage.setVisibility(View.INVISIBLE);
			sumiImage.setImageDrawable(null);
		}
		return view;
	}
}
