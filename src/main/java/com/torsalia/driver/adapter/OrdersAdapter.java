/*
 * Shows a list of OrderData as order rows and turns taps on a row's buttons into order actions.
 * getView inflates a row once, binds its views through ViewHolder and then refills every view on
 * each call, because ListView hands back recycled rows. The mode set through setTag picks which
 * buttons and comment views a row shows. Each clickable view carries a string tag made of a
 * CST.TAG_* prefix plus the row position. The listener built in the three-argument constructor
 * reads that tag back to find the action and the order.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.BitmapUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.OrderData;
import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.utils.Const;
import com.torsalia.utils.Utils;

import java.util.List;

public class OrdersAdapter extends BaseAdapter {
    private List<OrderData> _list;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the holder of whichever row getView bound most recently; it only means something
     * during that call.
     */
    private ViewHolder holder;
    Context _ctx;
    /**
     * One of the CST order-status constants, set through setTag and read by the switch in getView;
     * it starts at 0, which matches no case.
     */
    private int _tag;
    /**
     * Attached only when a row is first inflated, so a later change reaches rows inflated
     * afterward and not rows already on screen.
     */
    View.OnClickListener _listener;
    /**
     * Created on the first getView call and reused for every row after that.
     */
    BitmapUtils mBitmapUtils;

    public OrdersAdapter(Context ctx, List<OrderData> list) {
        _list = list;
        _ctx = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    public interface OnOrderClickListener {
        void onClickOrderItem(int tag, OrderData order);
    }

    /**
     * Row buttons keep their string tags (prefix + position); a click on one is handed to listener
     * with the matching Const.ITAG_* and that row's order. Other row views' clicks are not handed on.
     */
    public OrdersAdapter(Context ctx, final OnOrderClickListener listener, List<OrderData> list) {
        this(ctx, list);
        _listener = new View.OnClickListener() {
            final String[] prefixes = {CST.TAG_CONFIRM, CST.TAG_RETRIEVE, CST.TAG_DELIVERY, CST.TAG_MODIFY_PRICE};
            final int[] iTags = {Const.ITAG_CONFIRM, Const.ITAG_RETRIEVE, Const.ITAG_DELIVERY, Const.ITAG_MODIFY_PRICE};

            @Override
            public void onClick(View v) {
                // Example: a button tagged "retrieve7" matches only the prefix "retrieve", so the
                // listener gets ITAG_RETRIEVE and getItem(7). None of the four prefixes starts
                // another, so at most one of them matches.
                String strTag = v.getTag().toString();
                for (int i = 0; i < prefixes.length; i++)
                    if (strTag.startsWith(prefixes[i]))
                        listener.onClickOrderItem(iTags[i], getItem(Integer.parseInt(strTag.substring(prefixes[i].length()))));
            }
        };
    }

    /**
     * Picks the button layout for all rows; rows drawn before this call keep their old layout
     * until the list redraws them.
     */
    public void setTag(int tag) {
        _tag = tag;
    }

    /**
     * The list is kept by reference and not copied; a null list makes getCount report 0.
     */
    public void setData(List<OrderData> list) {
        _list = list;
        notifyDataSetChanged();
    }

    public void addData(List<OrderData> list) {
        _list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without notifying, so the view changes only when
     * notifyDataSetChanged is next called.
     */
    public void clearData() {
        _list.clear();
    }

    public void clear() {
        clearData();
    }

    public void addItems(List<OrderData> list) {
        addData(list);
    }

    public List<OrderData> getItems() {
        return _list;
    }

    public void setClickListener(View.OnClickListener listener) {
        _listener = listener;
    }

    @Override
    public int getCount() {
        return _list != null ? _list.size() : 0;
    }

    /**
     * An index outside 0 to getCount()-1 is ignored. As with clearData, the view is not notified.
     */
    public void removeAtIndex(int idx) {
        if (_list != null && idx >= 0 && idx < this.getCount()) {
            _list.remove(idx);
        }

    }

    @Override
    public OrderData getItem(int position) {
        return _list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderData bean = getItem(position);
        // Inflation, holder creation and listener wiring happen only for a new row. A recycled row
        // gets its holder back from its own view tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            if (_listener != null) {
                holder.btnAction.setOnClickListener(_listener);
                holder.btnActionLeft.setOnClickListener(_listener);
                holder.lyContent.setOnClickListener(_listener);
                holder.lyAction.setOnClickListener(_listener);
            }

            // The phone row's content text links phone numbers. This is set once at inflation
            // because the mask stays on the view when the row is recycled.
            TextView tv2 = ButterKnife.findById(holder.vPhone, R.id.tvContent);
            tv2.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvDate.setText(bean.AddedDateText());
        holder.tvStatus.setText(bean.StatusDesc);

        this.initRow(holder.vStart, "起点", bean.StartFullName());
        this.initRow(holder.vEnd, "终点", bean.EndFullName());

        String strName = bean.GoodsName;
        // The weight is added in full-width parentheses only when there is weight text; otherwise
        // the row shows just the goods name.
        if (!Utils.textIsNull(bean.GoodsWeightText()))
            strName += "（" + bean.GoodsWeightText() + "）";
        this.initRow(holder.vName, "名称", strName);
        this.initRow(holder.vPrice, "费用", bean.PriceText());
        this.initRow(holder.vPhone, "电话", bean.VendorPhone);

        // Every per-row setting below is reset on each call, since a recycled row still carries
        // the previous order's visibility, clickability and tags.
        holder.lyContent.setTag(CST.TAG_DETAIL + position);
        holder.btnActionLeft.setVisibility(View.GONE);
        holder.btnAction.setVisibility(View.VISIBLE);
        holder.lyComment.setVisibility(View.GONE);
        holder.lyAction.setClickable(false);
        holder.lyAction.setTag(CST.TAG_COMMENT_REVIEW + position);
        holder.lyAction.setVisibility(View.VISIBLE);

        // The mode, not the order itself, decides the layout. To-do rows offer one "confirm"
        // button. Doing and grouped rows offer "delivery" when Status is "3", and otherwise
        // "retrieve" plus a "modify_price" left button.
        switch (_tag) {
            case CST.OrderStatusToDo:
                holder.btnAction.setText("接单");
                holder.btnAction.setTag(CST.TAG_CONFIRM + position);
                break;
            case CST.OrderStatusDoing:
            case CST.OrderGroupByList:
                if (bean.Status.equals("3")) {
                    holder.btnAction.setText("送达");
                    holder.btnAction.setTag(CST.TAG_DELIVERY + position);
                } else {
                    holder.btnAction.setText("取货");
                    holder.btnAction.setTag(CST.TAG_RETRIEVE + position);
                    holder.btnActionLeft.setVisibility(View.VISIBLE);
                    holder.btnActionLeft.setText("更改费用");
                    holder.btnActionLeft.setTag(CST.TAG_MODIFY_PRICE + position);
                }
                break;
            case CST.OrderStatusDelivery:
            case CST.OrderCommented:
                holder.btnAction.setVisibility(View.GONE);
                // "99" hides the action and comment areas. Any other value must parse as a number
                // and is shown divided by 10 to one decimal, so "45" shows 4.5.
                if (bean.IsComment.equals("99")) {
                    holder.lyAction.setVisibility(View.GONE);
                    holder.lyComment.setVisibility(View.GONE);
                    holder.tvScore.setText("");
                } else {
                    holder.lyAction.setClickable(true);
                    holder.lyAction.setVisibility(View.VISIBLE);
                    holder.lyComment.setVisibility(View.VISIBLE);
                    double dval = Double.parseDouble(bean.IsComment) / 10;
                    holder.tvScore.setText(Utils.formatNumber("" + dval, 1));
                }
                break;
            default:
                break;
        }
        holder.btnAction.setClickable(true);

        String imgSmall = bean.VendorPicSmall;
        if (mBitmapUtils == null) {
            mBitmapUtils = BaseApplication.getDisplay(_ctx, R.drawable.avatar_default);
        }
        // Rows without a small vendor picture show the default avatar. This is set explicitly so a
        // recycled row does not keep the previous vendor's image.
        if (Utils.textIsNull(imgSmall))
            holder.imgAvatar.setImageResource(R.drawable.avatar_default);
        else
            mBitmapUtils.display(holder.imgAvatar, imgSmall);
        holder.tvContact.setText(bean.VendorFullName());

        // The bottom separator shows only under the last row; with five orders, only position 4
        // gets it.
        holder.botSep.setVisibility(position == _list.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Each detail row layout holds its own tvTitle and tvContent. The content view is returned,
     * though getView does not use it.
     */
    private TextView initRow(View vw, String title, String val) {
        TextView tvTitle = ButterKnife.findById(vw, R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvContent = ButterKnife.findById(vw, R.id.tvContent);
        tvContent.setText(val);


        return tvContent;
    }

    /**
     * The constructor fills the annotated fields from the row view through ButterKnife, so any
     * field with an id missing from the layout fails at that point.
     */
    class ViewHolder {
        @InjectView(R.id.tvDate)
        TextView tvDate;
        @InjectView(R.id.tvStatus)
        TextView tvStatus;
        @InjectView(R.id.vStart)
        RelativeLayout vStart;
        @InjectView(R.id.vEnd)
        RelativeLayout vEnd;
        @InjectView(R.id.vName)
        RelativeLayout vName;
        @InjectView(R.id.vPhone)
        RelativeLayout vPhone;
        @InjectView(R.id.vPrice)
        RelativeLayout vPrice;
        @InjectView(R.id.botSep)
        RelativeLayout botSep;
        @InjectView(R.id.lyContent)
        View lyContent;
        @InjectView(R.id.lyAction)
        RelativeLayout lyAction;
        @InjectView(R.id.lyComment)
        View lyComment;

        @InjectView(R.id.tvScore)
        TextView tvScore;
        @InjectView(R.id.tvContact)
        TextView tvContact;//fullname
        @InjectView(R.id.imgAvatar)
        ImageView imgAvatar;
        @InjectView(R.id.btnAction)
        TextView btnAction;
        @InjectView(R.id.btnActionLeft)
        TextView btnActionLeft;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
