/*
 * Backs a list of favorited coaches that works in two modes: in normal mode a tap opens the coach
 * detail screen, and in edit mode a tap toggles that row's selection. Selected row positions in
 * selectedList and comma-suffixed ids in deleteList are kept in step by addSelected,
 * removeSelected and clearSelectedList. deleteMyFavorite joins the ids into one cancel-favorite
 * POST. When the reply's flag is "1", it gives the sorted positions to the owner's Handler as
 * message 100. Each edit-mode tap reports to the listener whether every row is selected.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.sport.R;
import com.altafen.sport.activity.CoachDetailActivity;
import com.altafen.sport.activity.MyFavoriteActivity;
import com.altafen.sport.bean.HotCoachBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏适配器
 */

public class MyHotCoachAdapter1 extends BaseAdapter {
    /**
     * Inflates rows and, in normal mode, is cast to MyFavoriteActivity to start the detail screen,
     * so it must be that activity when a row is clicked outside edit mode.
     */
    private Context context;
    /**
     * Shared with the caller; stored positions index into it, so they match the order it had when
     * each row was tapped.
     */
    private List<HotCoachBean.Coach> list;
    /**
     * Switches taps between toggling selection and opening details; setEdit does not refresh, so
     * the caller must redraw for rows to change.
     */
    private boolean isEdit;
    /**
     * Gets message 100 after a successful delete; only the four-argument constructor sets it.
     */
    private Handler handler;
    /**
     * Boxed positions, so that remove in removeSelected removes by value rather than by index.
     */
    private ArrayList<Integer> selectedList;
    /**
     * Ids with a trailing comma, parallel to selectedList and joined by deleteMyFavorite.
     */
    private List<String> deleteList;
    /**
     * Told after each edit-mode tap whether the selection now covers every row; may be null.
     */
    public OnItemStateChanged onItemStateChanged;

    /**
     * Normal-mode adapter with no Handler.
     */
    public MyHotCoachAdapter1(Context context, List<HotCoachBean.Coach> list) {
        this.context = context;
        this.list = list;
        selectedList = new ArrayList<>();
        deleteList = new ArrayList<>();
    }

    /**
     * Adapter with the Handler that deleteMyFavorite signals and a starting edit mode.
     */
    public MyHotCoachAdapter1(Context context, List<HotCoachBean.Coach> list, Handler handler, boolean isEdit) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.isEdit = isEdit;
        selectedList = new ArrayList<>();
        deleteList = new ArrayList<>();
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses the cached holder of a recycled row and rebinds all fields, so no data from an
     * earlier item stays visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.hot_venus_item, null);
            vh.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
            vh.select_rl = (RelativeLayout) convertView.findViewById(R.id.select_rl);
            vh.hot_iv = (ImageView) convertView.findViewById(R.id.hot_iv);
            vh.hot_name_tv = (TextView) convertView.findViewById(R.id.hot_name_tv);
            vh.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
            vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            vh.kinds_tv = (TextView) convertView.findViewById(R.id.kinds_tv);
            vh.is_refund_tv = (TextView) convertView.findViewById(R.id.is_refund_tv);
            vh.price_ll = (LinearLayout) convertView.findViewById(R.id.price_ll);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The selection area appears only in edit mode.
        if (isEdit) {
            vh.select_rl.setVisibility(View.VISIBLE);
        } else {
            vh.select_rl.setVisibility(View.GONE);
        }
        vh.is_refund_tv.setVisibility(View.GONE);
        HotCoachBean.Coach coach = list.get(position);
        // The image is read from picRealPath, and the name from name, not coachName.
        GlideImgManager.glideLoader(context, coach.picRealPath, R.drawable.round_bg, R.drawable.round_bg, vh.hot_iv, 1);
        vh.hot_name_tv.setText(coach.name);
        vh.position_tv.setText(coach.intro);

        // Coaches never show a price; kinds_tv always shows kindsName.
        vh.price_tv.setVisibility(View.GONE);
        vh.kinds_tv.setVisibility(View.VISIBLE);
        vh.kinds_tv.setText(coach.kindsName);

        //判断是否为选中状态
        if (selectedList.contains(position)) {
            vh.select_iv.setSelected(true);
        } else {
            vh.select_iv.setSelected(false);
        }

        // The final position ties this listener to the row it was bound for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.printMsg("点击了 ：" + position);
                if (isEdit) {//如果是编辑状态的话再次点击的作用是为了进行已选中或者已经未选中的状态转换
                    if (isItemSelected(position)) {//如果当前项已经选中,再次点击时为了移除
                        removeSelected(position);
                    } else {
                        addSelected(position);//如果当前未选中，再次点击时为了选中
                    }
                    System.out.println("selectsize" + selectedList.size() + "##数据源集合：" + list.size());
                    //如果选中的和和列表数据源一样大时，则判定为全选中
                    if (selectedList.size() == list.size()) {
                        // Example: with 4 rows and 3 selected, selecting the fourth makes the
                        // sizes equal and reports true; any later deselect reports false.
                        if (onItemStateChanged != null) {
                            System.out.println("size一样");
                            onItemStateChanged.onItemStateChanged(true);
                        }
                    } else {//列表长度跟选中的不一样长时，判定为未全选
                        System.out.println("size不一样样");
                        if (onItemStateChanged != null) {
                            onItemStateChanged.onItemStateChanged(false);
                        }
                    }
                    //当界面进行全选、全不选操作时选中项目有变，调用否则不同步刷新
                    notifyDataSetChanged();
                } else {
                    // Outside edit mode, opens the coach detail screen with coachId and a favorite
                    // flag of "1"; the result returns to MyFavoriteActivity under request code
                    // 100.
                    Intent intent = new Intent(context, CoachDetailActivity.class);
                    intent.putExtra("coach_id", list.get(position).coachId);
                    intent.putExtra(Constant.FAVORITE, "1");
                    ((MyFavoriteActivity) context).startActivityForResult(intent, 100);
                }
            }
        });
        return convertView;
    }


    /**
     * 添加项目
     *
     * @param position 项目编号
     */
    public void addSelected(Integer position) {
        // Adds the position and id plus comma without checking for duplicates, so the click
        // handler calls isItemSelected first.
        selectedList.add(position);
        deleteList.add(list.get(position).id + ",");
    }

    /**
     * 移除项目
     *
     * @param position 项目编号
     */
    public void removeSelected(Integer position) {
        // Does nothing for an unselected position; otherwise drops the first equal Integer and the
        // matching id.
        if (selectedList.contains(position)) {
            System.out.println("选中的size" + selectedList.size() + "当前的位置：" + position);
            selectedList.remove(position);
            deleteList.remove(list.get(position).id + ",");
        }
    }

    /**
     * 清空所有选中的项目
     */
    public void clearSelectedList() {
        // Clears both lists together so they stay parallel; rows are not redrawn.
        selectedList.clear();
        deleteList.clear();
    }


    /**
     * 删除item选中的位置
     */
    public void deleteMyFavorite() {
        // Kept final so the asynchronous callback can pass the sorted positions on.
        final int size = selectedList.size();
        //排序:
        final Integer[] arr = selectedList.toArray(new Integer[size]);

        // 对数组进行排序
        Arrays.sort(arr);

        // Ids are joined in reverse order, and only the first entry, added last, loses its comma:
        // "x,", "y," give "y,x".
        String goodsIds = "";
        for (int i = deleteList.size() - 1; i > -1; i--) {
            if (i == 0) {
                goodsIds += deleteList.get(i).substring(0, deleteList.get(i).length() - 1);
            } else {
                goodsIds += deleteList.get(i);
            }
        }
        final String memberId = SharedPreferencesUtil.read(context, "id");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        System.out.println("memberId:" + memberId + "goodsIds" + goodsIds);
        // The joined ids travel in the houseId body field.
        params.addBodyParameter("houseId", goodsIds);
        httpUtils.send(HttpRequest.HttpMethod.POST, Url.CANCEL_FAVORITE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("请求成功：" + responseInfo.result);
                ResultBean resultBean = null;
                try {
                    // A JSON syntax error leaves resultBean null, which the check below reports as
                    // a format error.
                    resultBean = new Gson().fromJson(responseInfo.result, ResultBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (resultBean == null || !TextUtils.equals("1", resultBean.resultFlg)) {//未取消成功时不删除
                    ToastUtils.showToastInThread(context, resultBean == null ? "返回的json格式有误" : resultBean.resultMsg);
                    return;
                }
                // Posts the ascending positions as message 100; the selection is not cleared here.
                Message msg = Message.obtain();
                msg.obj = arr;
                msg.what = 100;
                handler.sendMessage(msg);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows the error code, and the selection is left
                // untouched.
                System.out.println("请求失败：" + e.getExceptionCode());
                ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + e.getExceptionCode());
            }
        });

    }

    /**
     * Lets the click handler decide whether a tap adds or removes a position.
     */
    public boolean isItemSelected(int position) {
        return selectedList.contains(position);
    }

    /**
     * Caches row views in the tag; price_ll is looked up but not used during binding.
     */
    public class ViewHolder {
        public ImageView hot_iv;
        public ImageView select_iv;
        public RelativeLayout select_rl;
        public TextView hot_name_tv, position_tv, price_tv, kinds_tv, is_refund_tv;
        public LinearLayout price_ll;
    }

    /**
     * Receives true only when the selected count equals the row count.
     */
    public interface OnItemStateChanged {    //ListView中每一项状态改变就通过此接口回调
        void onItemStateChanged(boolean allItemSelected);
    }


    /**
     * A single listener is kept; setting another replaces it.
     */
    public void setOnItemStateChanged(OnItemStateChanged onItemStateChanged) {
        this.onItemStateChanged = onItemStateChanged;
    }
}
