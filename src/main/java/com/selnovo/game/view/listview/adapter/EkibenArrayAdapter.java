/*
 * Binds each row of a product list from an id. The name, price and recipe come from ProductCSV,
 * the station name comes from StationCSV through the product's station id, and ingredient stock
 * comes from PrefDAO. Bitmaps are decoded on first use and cached in mBitmapList by drawable id,
 * so rows share one decoded copy, and each image view touched is recorded once in mImageViewList.
 * Tapping a row's button reports that row's id to mListener.
 */
package com.selnovo.game.view.listview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;

import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.AdapterBase;

public final class EkibenArrayAdapter extends AdapterBase<Integer> {

	public EkibenArrayAdapter(Context context, int resource, List<Integer> objects) {
		super(context, resource, objects);

		// The row background is decoded once here with RGB_565, a 16-bit format without alpha.
		// getView reads it with a plain get, so it depends on this entry.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bm = null;

		bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "ekiben_ekiben_table"), opt);
		mBitmapList.put(Util.getDrawableId(context, "ekiben_ekiben_table"), bm);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Activity act = (Activity)mContext;
		// A recycled view is reused as is, so every field below is overwritten for each position,
		// including slots that end up empty.
		final View view = (convertView == null) ? mInflater.inflate(Util.getId(act, "listview_ekiben", "layout"), null) : convertView;

		final int id = mItems.get(position);

		ProductCSV ec = ProductCSV.getInstance(mContext);
		ProductCSV._Product e = ec.get(id);

		String ekibenName = e.getName();
		int price = e.getPrice();

		StationCSV sc = StationCSV.getInstance(mContext);
		int stationId = e.getStationId();
		StationCSV._Station s = sc.get(stationId);
		String stationName = s.getName();

		Resources res = mContext.getResources();

		Bitmap bm = null;

		bm = mBitmapList.get(Util.getDrawableId(act, "ekiben_ekiben_table"));
		ImageView backImage = view.findViewById(Util.getId(act, "background_listview", "id"));
		backImage.setImageBitmap(bm);
		Util.setImageSize(act, backImage, 640, 200);

		// The contains check keeps a recycled row's view from being added twice.
		if (!mImageViewList.contains(backImage)) {
			mImageViewList.add(backImage);
		}

		int drawableId = 0;

		// Product icons are keyed per id and decoded at inSampleSize 3, a third of the width and
		// height, on first use.
		drawableId = Util.getDrawableId(mContext, "ekiben_item_ekiben_" + String.valueOf(id));
		bm = mBitmapList.get(drawableId, null);
		if (bm == null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 3;
			bm = BitmapFactory.decodeResource(res, drawableId, opt);
			mBitmapList.put(drawableId, bm);
		}

		ImageView image = view.findViewById(Util.getId(act, "icon", "id"));
		image.setImageBitmap(bm);
		Util.setImageSize(act, image, 150, 102);
		Util.setPosition(act, image, 20, 25);

		TextView stationLabel = view.findViewById(Util.getId(act, "station_label", "id"));
		stationLabel.setText(stationName);
		Util.setImageSize(act, stationLabel, 400, 35);
		Util.setPosition(act, stationLabel, 200, 0);

		TextView ekibenLabel = view.findViewById(Util.getId(act, "ekiben_label", "id"));
		ekibenLabel.setText(ekibenName);
		Util.setImageSize(act, ekibenLabel, 400, 60);
		Util.setPosition(act, ekibenLabel, 200, 30);

		TextView priceLabel = view.findViewById(Util.getId(act, "price_label", "id"));
		priceLabel.setText(Util.toMoneyFormat(price) + "円");
		Util.setImageSize(act, priceLabel, 200, 50);
		Util.setPosition(act, priceLabel, 230, 90);

		drawableId = Util.getDrawableId(act, "ekiben_btn_ekibenchouri");
		bm = mBitmapList.get(drawableId, null);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(res, drawableId);
			mBitmapList.put(drawableId, bm);
		}

		ImageView choriImage = view.findViewById(Util.getId(act, "button", "id"));
		choriImage.setImageBitmap(bm);
		Util.setImageSize(act, choriImage, 130, 60);
		Util.setPosition(act, choriImage, 490, 80);

		if (!mImageViewList.contains(choriImage)) {
			mImageViewList.add(choriImage);
		}

		// The id is captured at bind time and the new listener replaces the old one, so a recycled
		// button reports the row it currently shows.
		choriImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickListView(v, id);
				}
			}
		});


		List<Integer> sozai = e.getRecipeSyokuzai();
		int size = sozai.size();

		// There are always three ingredient slots. With a two-item recipe, slot index 2 gives 3 >
		// 2 and is cleared, so a recycled row shows no leftover icon or count.
		for (int i = 0; i < 3; i++) {
			int drawableIconId = Util.getId(mContext, "sozai_icon" + String.valueOf(i + 1), "id");
			int drawableAmountLabelId = Util.getId(mContext, "sozai_amount_label" + String.valueOf(i + 1), "id");

			ImageView sozaiImage = view.findViewById(drawableIconId);
			TextView amountLabel = view.findViewById(drawableAmountLabelId);

			if (i + 1 > size) {
				sozaiImage.setImageDrawable(null);
				amountLabel.setText("");
				continue;
			}

			int syokuzaiId = sozai.get(i);
			drawableId = Util.getDrawableId(mContext, "syokuzai_item_" + String.valueOf(syokuzaiId));
			// Each ingredient icon is decoded once per adapter, with ALPHA_8 preferred and
			// inSampleSize 3, and then shared by every row that lists it.
			bm = mBitmapList.get(drawableId, null);

			if (bm == null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
				opt.inSampleSize = 3;
				bm = BitmapFactory.decodeResource(res, drawableId, opt);
				mBitmapList.put(drawableId, bm);
			}

			sozaiImage.setImageBitmap(bm);
			Util.setImageSize(act, sozaiImage, 35, 35);
			// Slots step by 150, which puts the icons at x 20, 170 and 320 and the amount labels
			// at 80, 230 and 380.
			Util.setPosition(act, sozaiImage, (i * 150) + 20, 158);


			int amount = PrefDAO.getSyokuzaiAmount(mContext, syokuzaiId);

			amountLabel.setText(" x " + String.valueOf(amount));
			// A stock of zero is shown in red, and any other value in grey 85,85,85.
			if (amount == 0) {
				amountLabel.setTextColor(Color.RED);
			} else {
				amountLabel.setTextColor(Color.rgb(85, 85, 85));
			}
			Util.setImageSize(act, amountLabel, 100, 50);
			Util.setPosition(act, amountLabel, (i * 150) + 60, 143);
		}

		return view;
	}
}
