/*
 * Builds one list row per ingredient id, showing a background, the ingredient icon, its name and
 * price, the owned amount read from PrefDAO, and an action button whose image depends on mType.
 * The constructor preloads only the background. Icon and button bitmaps are decoded on first use
 * and cached in mBitmapList by resource id, so later rows with the same id reuse them. Only the
 * button carries a click handler, which passes the ingredient id to mListener. setType changes
 * only the rows bound after the call.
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
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.view.listview.SyokuzaiListView;

import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.AdapterBase;

public final class SyokuzaiArrayAdapter extends AdapterBase<Integer> {

  /**
   * Selects the button image: each of SyokuzaiListView's three types maps to one drawable; any
   * other value leaves resId at 0.
   */
  private int mType = SyokuzaiListView.TYPE_KAKUNIN;

  public int getType() {
    return mType;
  }
  /**
   * Existing rows keep their old button until they are bound again.
   */
  public void setType(int type) {
    this.mType = type;
  }

  public SyokuzaiArrayAdapter(final Context context, int resource, List<Integer> objects) {
    super(context, resource, objects);

    // ListView の背景
    Bitmap bm;
    BitmapFactory.Options opt;

    opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Config.RGB_565;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "recipe_table_step1"), opt);
    mBitmapList.put(Util.getDrawableId(context, "recipe_table_step1"), bm);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    Activity act = (Activity)mContext;

    View v = convertView;
    if (v == null) {
      v = mInflater.inflate(Util.getId(act, "listview_syokuzai", "layout"), null);
    }

    final int id = mItems.get(position);
    SyokuzaiCSV._Syokuzai s = SyokuzaiCSV.getInstance(mContext).get(id);
    String name = s.getName();
    int price = s.getPrice();
    // Read again on every bind, so the count matches the stored value at the moment the row is
    // drawn.
    int amount = PrefDAO.getSyokuzaiAmount(mContext, id);

    Resources res = mContext.getResources();

    // ---------
    // 各種要素の準備

    // 背景
    Bitmap bm = mBitmapList.get(Util.getDrawableId(act, "recipe_table_step1"));
    ImageView ivbackground = v.findViewById(Util.getId(act, "background_listview", "id"));
    ivbackground.setImageBitmap(bm);
    Util.setImageSize(act, ivbackground, 640, 150);
    if (!mImageViewList.contains(ivbackground)) {
      mImageViewList.add(ivbackground);
    }

    // アイコン
    int resId = Util.getDrawableId(mContext, "syokuzai_item_" + String.valueOf(id));
    // The null default marks an icon that has not been decoded yet; that is the only case that
    // decodes.
    Bitmap bm1 = mBitmapList.get(resId, null);
    if (bm1 == null) {
      BitmapFactory.Options opt = new BitmapFactory.Options();
      // A sample size of 2 decodes at half width and half height, a quarter of the pixels.
      opt.inSampleSize = 2;
      bm1 = BitmapFactory.decodeResource(res, resId, opt);
      mBitmapList.put(resId, bm1);
    }

    ImageView ivicon = v.findViewById(Util.getId(act, "icon", "id"));
    ivicon.setImageBitmap(bm1);
    Util.setImageSize(act, ivicon, 130, 130);
    Util.setPosition(act, ivicon, 10, 10);

    TextView labelSyokuzaiName = v.findViewById(Util.getId(act, "syokuzai_name_label", "id"));
    labelSyokuzaiName.setText(name);
    Util.setImageSize(act, labelSyokuzaiName, 180, 85);
    Util.setPosition(act, labelSyokuzaiName, 157, 0);

    TextView labelPrice = v.findViewById(Util.getId(act, "price_label", "id"));
    // The formatted price is followed by the yen sign.
    labelPrice.setText(Util.toMoneyFormat(price) + "円");
    Util.setImageSize(act, labelPrice, 130, 47);
    Util.setPosition(act, labelPrice, 490, 18);

    TextView labelAmount = v.findViewById(Util.getId(act, "amount_label", "id"));
    labelAmount.setText(String.valueOf(amount));
    Util.setImageSize(act, labelAmount, 65, 50);
    Util.setPosition(act, labelAmount, 230, 76);

    // resId still holds the icon's id here, so it is reset before the switch chooses the button
    // image.
    resId = 0;
    switch (mType) {
      case SyokuzaiListView.TYPE_KAKUNIN:
        resId = Util.getDrawableId(act, "syokuzai_btn_syousai");
        break;
      case SyokuzaiListView.TYPE_SENTAKU:
        resId = Util.getDrawableId(act, "recipe_btn_step1select");
        break;
      case SyokuzaiListView.TYPE_KOUNYUU:
        resId = Util.getDrawableId(act, "machi_btn_kounyu");
        break;
    }

    Bitmap bm2 = mBitmapList.get(resId, null);
    if (bm2 == null) {
      // Button images are decoded at full size with default options, then cached under the id the
      // switch chose.
      bm2 = BitmapFactory.decodeResource(res, resId);
      mBitmapList.put(resId, bm2);
    }

    ImageView ivbtn = v.findViewById(Util.getId(act, "button", "id"));
    ivbtn.setImageBitmap(bm2);
    Util.setImageSize(act, ivbtn, 200, 48);
    Util.setPosition(act, ivbtn, 430, 80);
    if (!mImageViewList.contains(ivbtn)) {
      mImageViewList.add(ivbtn);
    }

    // Only the button responds to taps; the row view itself gets no handler from this adapter.
    ivbtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View arg0) {
        if (mListener != null) {
          mListener.onClickListView(arg0, id);
        }
      }
    });

    return v;
  }
}
