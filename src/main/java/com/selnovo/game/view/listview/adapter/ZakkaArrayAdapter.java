/*
 * Builds one store row per item id, showing a background, the item icon, its name, description, a
 * money icon with the price, and a purchase button whose image shows whether PrefDAO reports the
 * item as owned. The constructor preloads the background and the money icon. Item icons and button
 * images are decoded on first use and cached in mBitmapList by resource id. Button clicks reach
 * mListener only for items that were not owned when the row was bound.
 */
package com.selnovo.game.view.listview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ZakkaCSV;

import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.AdapterBase;

public final class ZakkaArrayAdapter extends AdapterBase<Integer> {

  public ZakkaArrayAdapter(final Context context, int resource, List<Integer> objects) {
    super(context, resource, objects);

    // ListView の背景
    Bitmap bm;
    BitmapFactory.Options opt;

    opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Config.RGB_565;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "common_table1"), opt);
    mBitmapList.put(Util.getDrawableId(context, "common_table1"), bm);

    // icon
    opt = new BitmapFactory.Options();
    // The money icon is decoded at half width and height and requests alpha only.
    opt.inSampleSize = 2;
    opt.inPreferredConfig = Config.ALPHA_8;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "ekiben_icon_money"), opt);
    mBitmapList.put(Util.getDrawableId(context, "ekiben_icon_money"), bm);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    Activity act = (Activity)mContext;

    View v = convertView;
    if (v == null) {
      v = mInflater.inflate(Util.getId(act, "listview_store", "layout"), null);
    }

    final int id = mItems.get(position);
    ZakkaCSV._Zakka z = ZakkaCSV.getInstance(mContext).get(id);
    String name = z.getName();
    String desc = z.getDescription();
    int price = z.getPrice();
    // Captured once per bind and used for both the button image and the click guard, so a purchase
    // shows only after the row is bound again.
    final boolean has = PrefDAO.hasZakka(mContext, id);

    Resources res = mContext.getResources();

    // --------
    // 各種要素の準備

    // 背景
    Bitmap bm = mBitmapList.get(Util.getDrawableId(act, "common_table1"));
    ImageView ivbackground = v.findViewById(Util.getId(act, "background_listview", "id"));
    ivbackground.setImageBitmap(bm);
    Util.setImageSize(act, ivbackground, 640, 200);
    if (!mImageViewList.contains(ivbackground)) {
      mImageViewList.add(ivbackground);
    }

    // アイコン
    int resId = Util.getDrawableId(mContext, "zakka_item_zakka_" + String.valueOf(id));
    // A null result means the icon is not cached yet; it is then decoded at full size.
    Bitmap bm1 = mBitmapList.get(resId, null);
    if (bm1 == null) {
      bm1 = BitmapFactory.decodeResource(res, resId);
      mBitmapList.put(resId, bm1);
    }

    ImageView ivicon = v.findViewById(Util.getId(act, "icon", "id"));
    ivicon.setImageBitmap(bm1);
    if (!mImageViewList.contains(ivicon)) {
      mImageViewList.add(ivicon);
    }
    Util.setImageSize(act, ivicon, 140, 140);
    Util.setPosition(act, ivicon, 10, 10);

    TextView labelTitle = v.findViewById(Util.getId(act, "title_label", "id"));
    labelTitle.setText(name);
    Util.setImageSize(act, labelTitle, 440, 85);
    Util.setPosition(act, labelTitle, 170, 10);

    TextView labelDesc = v.findViewById(Util.getId(act, "desc_label", "id"));
    labelDesc.setText(desc);
    Util.setImageSize(act, labelDesc, 440, 140);
    Util.setPosition(act, labelDesc, 170, 50);

    Bitmap bm2 = mBitmapList.get(Util.getDrawableId(act, "ekiben_icon_money"));
    ImageView ivprice = v.findViewById(Util.getId(act, "money_icon", "id"));
    ivprice.setImageBitmap(bm2);
    if (!mImageViewList.contains(ivprice)) {
      mImageViewList.add(ivprice);
    }
    Util.setImageSize(act, ivprice, 40, 17);
    Util.setPosition(act, ivprice, 10, 173);

    TextView labelPrice = v.findViewById(Util.getId(act, "price_label", "id"));
    labelPrice.setText(Util.toMoneyFormat(price) + "円");
    Util.setImageSize(act, labelPrice, 180, 50);
    Util.setPosition(act, labelPrice, 80, 145);

    // Owned items get the already-bought button, and others get the buy button. Both ids share the
    // cache below, so each image is decoded at most once.
    if (has) {
      resId = Util.getDrawableId(act, "machi_btn_kounyu_zumi");
    } else {
      resId = Util.getDrawableId(act, "machi_btn_kounyu");
    }

    Bitmap bm3 = mBitmapList.get(resId, null);
    if (bm3 == null) {
      bm3 = BitmapFactory.decodeResource(res, resId);
      mBitmapList.put(resId, bm3);
    }

    ImageView ivbtn = v.findViewById(Util.getId(act, "button", "id"));
    ivbtn.setImageBitmap(bm3);
    Util.setImageSize(act, ivbtn, 250, 60);
    Util.setPosition(act, ivbtn, 380, 130);
    // Recycled rows would otherwise add the same button to the list again.
    if (!mImageViewList.contains(ivbtn)) {
      mImageViewList.add(ivbtn);
    }

    ivbtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View arg0) {
        // Taps on an owned item's button are ignored, so the listener only ever sees items that
        // can still be bought.
        if (mListener != null && !has) {
          mListener.onClickListView(arg0, id);
        }
      }
    });
    return v;
  }
}
