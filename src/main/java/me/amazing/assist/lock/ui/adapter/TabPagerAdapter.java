/*
 * Supplies a pager with one page per fragment in the given list, and the page count is that list's
 * size. Both lists are kept as passed in, so later changes to them also change what the pager
 * serves.
 */
package me.amazing.assist.lock.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	List<Fragment> fragments;

	List<String> titles;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String>
			titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	/**
	 * 得到每个页面对应的Fragment实例
	 * 
	 * @param position
	 *            页面位置
	 * @return 该页面的Fragment实例
	 */
	@Override
	public Fragment getItem(int position) {
		// The position must be in range, or List.get throws.
		return fragments.get(position);
	}

	/**
	 * 获得页面的个数
	 * 
	 * @return 页面的个数
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}

}
