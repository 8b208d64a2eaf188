/*
 * Backs a list of apps, where each row shows an icon, a label and a switch for the item's checked
 * flag. Rows are recycled: getView inflates a row and tags it with a holder only when no old row
 * is passed in, and on every call it rewrites the row's tags, contents and switch state. Switch
 * changes come to this adapter, which passes them to a single outside listener that reads the
 * row's position and item from the switch's tags.
 */
package me.amazing.assist.lock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.lock.privacy.protect.free.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import me.amazing.assist.lock.bean.AppItem;

public class ListApplicationAdapter extends BaseAdapter implements OnCheckedChangeListener {

	/**
	 * Items are only appended here, and getItems hands out this same list rather than a copy, so
	 * the list fragment clears it before each delivered list.
	 */
	private List<AppItem> items = new ArrayList<>();
	/**
	 * Only one listener is kept, and setting a new one replaces the old. While it is null, switch
	 * changes are dropped.
	 */
	private OnCheckedChangeListener checkedChangeListener;

	public List<AppItem> getItems() {
		return items;
	}

	public AppItem getAppItem(int position) {
		return items.get(position);
	}

	public void setItemChecked(int position, boolean checked) {
		getAppItem(position).setChecked(checked);
	}

	public void setCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public void addItems(List<AppItem> list) {
		// A null or empty list returns early, with no redraw.
		if (list == null || list.isEmpty()) return;
		this.items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Only the stored flag is flipped and the row's switch is not redrawn here, so the caller must
	 * update it. For example, an unchecked item at 3 becomes checked and true is returned.
	 */
	public boolean toggleChecked(int position) {
		boolean checked = !getAppItem(position).isChecked();
		setItemChecked(position, checked);
		return checked;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_application, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppItem item = getAppItem(position);

		// Tags are reset on every bind because a recycled row and its switch may have shown a
		// different item before.
		convertView.setTag(R.id.position, position);
		holder.checkbox.setTag(R.id.position, position);
		holder.checkbox.setTag(R.id.data, item);

		holder.app_icon.setImageDrawable(item.getIcon());
		holder.app_name.setText(item.getLabel());
		// The no-event setter is used so that binding a row does not report a change the user
		// never made, even though a reused switch still has this adapter as its listener.
		holder.checkbox.setCheckedImmediatelyNoEvent(item.isChecked());
		holder.checkbox.setOnCheckedChangeListener(this);
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(buttonView, isChecked);
		}
	}

	public static class ViewHolder {

		@BindView(R.id.app_name)
		public TextView app_name;

		@BindView(R.id.app_icon)
		public ImageView app_icon;

		@BindView(R.id.checkbox)
		public SwitchButton checkbox;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
