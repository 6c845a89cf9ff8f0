/*
 * Backs a ListView of audio items: getView inflates or reuses a row, binds titles and a cover
 * image, then chooses icons, checkbox and download label from the item's state, the check mode and
 * the global playback fields in AppConfig. The constructor registers a DataChangeReceiver so that
 * a state-change broadcast redraws every row, and release must be called to unregister it. Each
 * play icon gets an ItemClickListener, which reads the playback snapshot that getView copies into
 * multiSelect, playingAudioFileId and currentAudioId, and calls back into sendControl and
 * hideNewMark.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.WeakHandler;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.CircleBitmapDisplayer;

import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list by assignment, so later changes the caller makes to that
     * list appear after notifyDataSetChanged.
     */
    ArrayList<AudioItem> items = new ArrayList<AudioItem>();
    Context context;
    private LayoutInflater inflater;
    private WeakHandler bannerHelper;
    private boolean checkMode;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds AppConfig.isPlaying as of the latest getView call; ItemClickListener reads it to
     * decide whether a tap may target the current item.
     */
    boolean multiSelect;
    private String sourceType = "F";
    /**
     * Playback ids copied from AppConfig in getView; ItemClickListener compares them with the
     * tapped item's fileId or audioId.
     */
    String playingAudioFileId;
    String currentAudioId;
    /**
     * One animation instance shared by all rows: a full turn about the view's centre, configured
     * and started on the playing row's cover in getView.
     */
    private final RotateAnimation rotateAnimation = new RotateAnimation(0,
            360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);

    /**
     * Field initializers, including receiver further down, run before this body, so receiver is
     * already built when it is registered here. On API 33 and later it is registered as not
     * exported, so broadcasts from other apps don't reach it.
     */
    public AudioListAdapter(Context context, ArrayList<AudioItem> audios,
                            String sourceType) {
        this.context = context;
        this.items = audios;
        this.sourceType = sourceType;
        // bannerHelper has no initializer, so this check always creates a new WeakHandler.
        if (bannerHelper == null) {
            bannerHelper = new WeakHandler();
        }
        inflater = LayoutInflater.from(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.specialAlbumAdapterChangeStateAction);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Both option sets cache in memory and on disc; the rounded one draws the cover through
     * CircleBitmapDisplayer, the plain one draws it unchanged.
     */
    private DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .displayer(new CircleBitmapDisplayer()).build();
    private DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    static class ViewHolder {
        ImageView icon;
        ImageView circleIcon;
        ImageView circleIcon2;
        TextView title;
        TextView title2;
        ImageView vipIcon;
        ImageView redPoint;
        TextView downloadState;
        ImageView enterIcon;
        View divider;
        CheckBox checkBox;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Child views are looked up once per inflated row and kept in a ViewHolder stored as the
        // tag; recycled rows get the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(LayoutRes.audio_list_item, null);
            holder.icon = (ImageView) view.findViewById(ResourceIds.iv_audio_list_item_icon);
            holder.circleIcon = (ImageView) view.findViewById(ResourceIds.circle_audio_list_item_icon);

            holder.circleIcon2 = (ImageView) view.findViewById(ResourceIds.circle_audio_list_item_icon2);
            holder.title = (TextView) view.findViewById(ResourceIds.tv_audio_list_item_title1);
            holder.title2 = (TextView) view.findViewById(ResourceIds.tv_audio_list_item_title2);
            holder.enterIcon = (ImageView) view.findViewById(ResourceIds.iv_audio_list_item_enter);
            holder.vipIcon = (ImageView) view.findViewById(ResourceIds.iv_audio_list_item_vip);
            holder.redPoint = (ImageView) view.findViewById(ResourceIds.audio_list_red_point);
            holder.downloadState = (TextView) view.findViewById(ResourceIds.tv_audio_list_item_isdown);
            holder.divider = view.findViewById(ResourceIds.view_audio_list_item_divider);
            holder.checkBox = (CheckBox) view.findViewById(ResourceIds.cb_audio_list_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The cover URL is the configured base URL followed by the item's picId.
        String iconURL = AppConfig.audioIconUrl + items.get(position).picId;

        holder.title.setText(items.get(position).title1);
        holder.title2.setText(items.get(position).title2);

        // Colours, background, filters and the red mark are reset on every bind because a recycled
        // row keeps whatever the previous item set.
        holder.title.setTextColor(AudioApplication.appContext.getResources().getColor(
                ColorResourceIds.txtcolor_1));
        holder.title2.setTextColor(AudioApplication.appContext.getResources().getColor(
                ColorResourceIds.txtcolor_6));
        holder.divider.setBackgroundColor(AudioApplication.appContext.getResources().getColor(
                ColorResourceIds.bgcolor_3));
        view.setBackgroundResource(DrawableIds.lvitem_selector);
        holder.icon.setColorFilter(null);
        holder.circleIcon.setColorFilter(null);
        holder.circleIcon2.setColorFilter(null);
        holder.redPoint.setImageResource(DrawableIds.redpoint);
        showNewMark(position, holder);

        // Global playback state is copied on each bind, so the last bound row's snapshot is what
        // ItemClickListener sees when a row is tapped.
        multiSelect = AppConfig.isPlaying;
        playingAudioFileId = AppConfig.currentPlayAudioFileId;
        currentAudioId = AppConfig.currentPlayAudioId;

        AudioItem item = items.get(position);

        // State "0" shows the play overlay on a circular cover; any other state, including null or
        // empty, shows the plain cover and the enter arrow.
        if (!TextUtils.isEmpty(items.get(position).state) && items.get(position).state.equals("0")) {
            holder.icon.setImageResource(DrawableIds.btn_audio_play_circle);
            holder.icon.setVisibility(View.VISIBLE);
            holder.circleIcon.setVisibility(View.VISIBLE);
            holder.circleIcon2.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(iconURL, holder.circleIcon, roundedOptions);
            holder.enterIcon.setVisibility(View.GONE);
        } else {
            holder.circleIcon.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.circleIcon2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(iconURL, holder.circleIcon2, plainOptions);
            holder.enterIcon.setBackgroundColor(Color.TRANSPARENT);
            holder.enterIcon.setImageResource(DrawableIds.btn_list_go);
        }
        // While something plays, the row whose fileId, as text, matches the playing file hides the
        // play icon and spins its cover linearly once every 20 seconds without end; every other
        // row shows the icon and stops any spin.
        if (multiSelect) {
            holder.icon.setVisibility(View.GONE);
            if (playingAudioFileId != null
                    && playingAudioFileId.equals(items.get(position).fileId + "")) {
                holder.icon.setVisibility(View.GONE);
                rotateAnimation.setDuration(20000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
                rotateAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
                rotateAnimation.setInterpolator(new LinearInterpolator());// 匀速
                holder.circleIcon.setAnimation(rotateAnimation);
                rotateAnimation.start();
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.circleIcon.clearAnimation();
            }
        } else {
            if (!TextUtils.isEmpty(
                    items.get(position).state) && items.get(position).state.equals("0")) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.circleIcon.clearAnimation();
        }
        // Last word for non-empty states other than "0": e.g. state "2" while playing on a
        // non-playing row is made visible above, then hidden here.
        if (!TextUtils.isEmpty(items.get(position).state) && !items.get(position).state.equals("0")) {
            holder.icon.setVisibility(View.GONE);
        }
        // status falls back to 0 when state is null or not a number, so such items take the
        // check-mode branch; e.g. "3" gives 3 and hides both checkbox and download label.
        int status = 0;
        try {
            status = Integer.parseInt(item.state);
        } catch (NumberFormatException e) {
            status = 0;
            e.printStackTrace();
        }

        // In check mode an item whose status is "1" shows the download label instead of the
        // checkbox and enter arrow, while other items show checkbox and arrow; outside check mode
        // only the arrow shows.
        if (status <= 0) {
            if (checkMode) {
                if ("1".equals(item.status)) {
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The tick is set even when the box is hidden, so a recycled row never carries over
            // the previous item's tick.
            holder.checkBox.setChecked(item.checked);
            if (checkMode) {
                if ("1".equals(item.status)) {// 已下载
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.enterIcon.setVisibility(View.GONE);
                } else {
                    holder.downloadState.setVisibility(View.GONE);
                    holder.enterIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.downloadState.setVisibility(View.GONE);
                holder.enterIcon.setVisibility(View.VISIBLE);
            }

        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.downloadState.setVisibility(View.GONE);
        }

        // A new listener per bind captures this row's position and holder.
        holder.icon.setOnClickListener(new ItemClickListener(this, position, holder));
        return view;
    }

    /**
     * Leaving check mode clears every item's checked flag before redrawing, so old ticks don't
     * reappear when check mode is turned on again.
     */
    public void setCheckMode(boolean check) {
        checkMode = check;
        if (!check) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the view changes; newFlag and newType stay as they are, so the next bind recomputes the
     * mark through showNewMark.
     */
    void hideNewMark(ViewHolder holder, int position) {
        if (holder.redPoint.getVisibility() == View.VISIBLE) {
            holder.redPoint.setVisibility(View.GONE);
        }
    }

    /**
     * The red mark shows only when newFlag is 0 and newType is 1; e.g. newFlag 1 with newType 1
     * hides it.
     */
    private void showNewMark(int position, ViewHolder holder) {
        if (items.get(position).newFlag == 0 && items.get(position).newType == 1) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a numeric control code to the player service through its control action.
     */
    void sendControl(int control) {
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction(AppConfig.audioPlayControlAction);
        broadCastIntent.putExtra("control", control);
        context.sendBroadcast(broadCastIntent);
    }

    /**
     * Call release once: receiver is never set back to null, and Android throws
     * IllegalArgumentException when a receiver that is no longer registered is unregistered.
     */
    private BroadcastReceiver receiver = new DataChangeReceiver(this);

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
