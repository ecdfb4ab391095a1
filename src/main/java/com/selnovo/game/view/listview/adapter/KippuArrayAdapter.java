/*
 * Binds ticket rows by id from KippuCSV, each with a station icon keyed by the ticket's station
 * id, a name, a description, a price line and a buy button. Whether the ticket is already held,
 * from PrefDAO.hasTicket, decides both the button image and whether a tap is passed on. The table
 * background and money icon are decoded in the constructor. Other bitmaps are decoded on first use
 * and cached in mBitmapList by drawable id.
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
import com.selnovo.game.db.csv.KippuCSV;

import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.AdapterBase;

public final class KippuArrayAdapter extends AdapterBase<Integer> {

	public KippuArrayAdapter(Context context, int resource, List<Integer> objects) {
		super(context, resource, objects);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bm = null;

		bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "common_table1"), opt);
		mBitmapList.put(Util.getDrawableId(context, "common_table1"), bm);

		// The money icon is decoded at inSampleSize 2, half the width and height, with ALPHA_8
		// preferred, and getView reads it with a plain get.
		opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
		bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "ekiben_icon_money"), opt);
		mBitmapList.put(Util.getDrawableId(context, "ekiben_icon_money"), bm);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Activity act = (Activity)mContext;
		final View view = (convertView == null) ? mInflater.inflate(Util.getId(mContext, "listview_store", "layout"), null) : convertView;

		final int id = mItems.get(position);

		KippuCSV kippuCSV = KippuCSV.getInstance(act);
		KippuCSV._Kippu _kippu = kippuCSV.get(id);

		String name = _kippu.getName();
		String desc = _kippu.getDescription();
		int stationId = _kippu.getStationId();
		int price = _kippu.getPrice();
		final boolean hasKippu = PrefDAO.hasTicket(mContext, id);

		Resources res = mContext.getResources();

		Bitmap bm = null;

		bm = mBitmapList.get(Util.getDrawableId(act, "common_table1"));
		ImageView backImage = view.findViewById(Util.getId(act, "background_listview", "id"));
		backImage.setImageBitmap(bm);
		Util.setImageSize(act, backImage, 640, 200);

		if (!mImageViewList.contains(backImage)) {
			mImageViewList.add(backImage);
		}

		int drawableId = 0;

		// Keyed by station id, so tickets for the same station share one decoded bitmap.
		drawableId = Util.getDrawableId(mContext, "eki_item_eki_" + String.valueOf(stationId));
		bm = mBitmapList.get(drawableId, null);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(res, drawableId);
			mBitmapList.put(drawableId, bm);
		}

		ImageView image = view.findViewById(Util.getId(act, "icon", "id"));
		image.setImageBitmap(bm);

		if (!mImageViewList.contains(image)) {
			mImageViewList.add(image);
		}

		Util.setImageSize(act, image, 140, 140);
		Util.setPosition(act, image, 10, 10);

		TextView titleLabel = view.findViewById(Util.getId(act, "title_label", "id"));
		titleLabel.setText(name);
		Util.setImageSize(act, titleLabel, 440, 85);
		Util.setPosition(act, titleLabel, 170, 10);

		TextView descLabel = view.findViewById(Util.getId(act, "desc_label", "id"));
		descLabel.setText(desc);
		Util.setImageSize(act, descLabel, 440, 140);
		Util.setPosition(act, descLabel, 170, 50);

		bm = mBitmapList.get(Util.getDrawableId(act, "ekiben_icon_money"));
		ImageView moneyImage = view.findViewById(Util.getId(act, "money_icon", "id"));
		moneyImage.setImageBitmap(bm);

		if (!mImageViewList.contains(moneyImage)) {
			mImageViewList.add(moneyImage);
		}

		Util.setImageSize(act, moneyImage, 40, 17);
		Util.setPosition(act, moneyImage, 10, 173);

		TextView priceLabel = view.findViewById(Util.getId(act, "price_label", "id"));
		priceLabel.setText(Util.toMoneyFormat(price) + "円");
		Util.setImageSize(act, priceLabel, 180, 50);
		Util.setPosition(act, priceLabel, 80, 145);

		// Both button images go through the same cache, so each is decoded by the first row that
		// needs it and then reused.
		if (hasKippu) {
			drawableId = Util.getDrawableId(act, "machi_btn_kounyu_zumi");
		} else {
			drawableId = Util.getDrawableId(act, "machi_btn_kounyu");
		}

		bm = mBitmapList.get(drawableId, null);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(res, drawableId);
			mBitmapList.put(drawableId, bm);
		}

		ImageView kounyuImage = view.findViewById(Util.getId(act, "button", "id"));
		kounyuImage.setImageBitmap(bm);
		Util.setImageSize(act, kounyuImage, 250, 60);
		Util.setPosition(act, kounyuImage, 380, 130);

		if (!mImageViewList.contains(kounyuImage)) {
			mImageViewList.add(kounyuImage);
		}

		// hasKippu is fixed at bind time, so a held ticket's button ignores taps. A rebind
		// replaces this listener with one holding the current state.
		kounyuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && !hasKippu) {
					mListener.onClickListView(v, id);
				}
			}
		});
		return view;
	}
}
