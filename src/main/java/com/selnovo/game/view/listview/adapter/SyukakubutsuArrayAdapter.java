/*
 * Builds one list row per harvested item, where each list entry is an int that packs the
 * ingredient id, a new flag and an amount, and getView unpacks it. The constructor preloads the
 * NEW badge. Ingredient icons are decoded at half size on first use and cached in mBitmapList by
 * resource id. The name comes from SyokuzaiCSV. Rows get no click handling.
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

import com.selnovo.game.db.csv.SyokuzaiCSV;

import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.AdapterBase;

public final class SyukakubutsuArrayAdapter extends AdapterBase<Integer> {

  public SyukakubutsuArrayAdapter(final Context context, int resource, List<Integer> objects) {
    super(context, resource, objects);

    // NEW icon
    Bitmap bm;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "syokuzai_icon_syokuzai_new"));
    mBitmapList.put(Util.getDrawableId(context, "syokuzai_icon_syokuzai_new"), bm);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    Activity act = (Activity)mContext;

    View v = convertView;
    if (v == null) {
      v = mInflater.inflate(Util.getId(act, "listview_syukakubutsu", "layout"), null);
    }

    // item は 100 の位から順に、syokuzai_id, is_new (1桁), amount (1桁) になっている
    int item = mItems.get(position);
    // For example, 1213 unpacks to sid 12, tens digit 1 (new) and amount 3, since 1213/100 = 12,
    // 1213/10 % 10 = 1 and 1213 % 10 = 3. Any tens digit other than 1 counts as not new, and the
    // single ones digit keeps the amount between 0 and 9.
    int sid = item / 100;
    boolean isNew = (item / 10 % 10 == 1 ? true : false);
    int amount = item % 10;

    // --------------------------------------------------
    // アイコン

    Resources res = mContext.getResources();
    int resId = Util.getDrawableId(mContext, "syokuzai_item_" + String.valueOf(sid));
    // The null default marks an icon not yet decoded, and it is decoded once per resource id.
    Bitmap bm = mBitmapList.get(resId, null);
    if (bm == null) {
      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inSampleSize = 2;
      bm = BitmapFactory.decodeResource(res, resId, opt);
      mBitmapList.put(resId, bm);
    }

    ImageView ivicon = v.findViewById(Util.getId(mContext, "icon", "id"));
    ivicon.setImageBitmap(bm);
    Util.setImageSize(act, ivicon, 80, 80);
    Util.setPosition(act, ivicon, 20, 20);
    // The contains check stops recycled rows from adding the same view again.
    if (!mImageViewList.contains(ivicon)) {
      mImageViewList.add(ivicon);
    }

    // --------------------------------------------------
    // NEW

    if (isNew) {
      ImageView ivIsnew = v.findViewById(Util.getId(mContext, "new_icon", "id"));
      ivIsnew.setVisibility(View.VISIBLE);
      Bitmap bm1 = mBitmapList.get(Util.getDrawableId(mContext, "syokuzai_icon_syokuzai_new"));
      ivIsnew.setImageBitmap(bm1);
      Util.setImageSize(act, ivIsnew, 60, 30);
      Util.setPosition(act, ivIsnew, 20, 10);
    } else {
      ImageView ivIsnew = v.findViewById(Util.getId(mContext, "new_icon", "id"));
      ivIsnew.setVisibility(View.GONE);
    }

    // --------------------------------------------------
    // 名前

    TextView labelName = v.findViewById(Util.getId(mContext, "syokuzai_name_label", "id"));
    labelName.setText(SyokuzaiCSV.getInstance(act).getName(sid));
    Util.setImageSize(act, labelName, 480, 120);
    Util.setPosition(act, labelName, 180, 0);

    // --------------------------------------------------
    // 個数

    TextView labelAmount = v.findViewById(Util.getId(mContext, "amount_label", "id"));
    // The amount is shown with an "x " prefix, for example "x 3".
    labelAmount.setText("x " + String.valueOf(amount));
    Util.setImageSize(act, labelAmount, 120, 120);
    Util.setPosition(act, labelAmount, 540, 0);

    return v;
  }
}
