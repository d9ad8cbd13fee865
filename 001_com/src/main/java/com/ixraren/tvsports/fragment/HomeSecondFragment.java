/*
 * Home pager page showing two seven-column grids of competitions loaded from the server.
 * onCreateView inflates and scales the layout, wires both adapters in initViews, then starts the
 * request. The async result is split by entry type in setGuessLikeItems and handed to the
 * adapters. Each adapter's focus callbacks highlight the matching section title and record which
 * grid and position hold focus, so a refresh can pass that position back. Clicking an item opens a
 * competition or special page according to its jump type.
 */
package com.ixraren.tvsports.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.CompetitionActivity;
import com.ixraren.tvsports.activity.SpecialActivity;
import com.ixraren.tvsports.adapter.RecyleCompetitionAdapter;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.home.HomeBean;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;
import com.ixraren.tvsports.url.UrlValue;

import java.util.ArrayList;
import java.util.List;

public class HomeSecondFragment extends HomePageFragment {
	private RecyclerView mGuessRecyclerView;
	private RecyclerView mNiceRecyclerView;
	private TextView mGuessTipTextView;
	private TextView mAllTipTextView;

	private RecyleCompetitionAdapter mGuessRvAdapter;
	private RecyleCompetitionAdapter mNiceRvAdapter;

	/**
	 * -1 means no item in that grid has focus; each onFocused resets the other grid's position, so
	 * at most one of the two is set.
	 */
	private int mGuessFocusedPosition = -1;
	private int mNiceFocusedPosition = -1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_second, null);
		SizeUtil.getInstance(getActivity()).resetViewWithScale(view);
		// Gives the inherited findFocusView the tree it searches for focus targets.
		mRootView = (ViewGroup) view;
		initViews(view);
		// Must follow initViews, because the response handler writes into the adapters created
		// there.
		getDatas();
		return view;
	}

	private void initViews(View view) {
		mGuessRecyclerView = (RecyclerView) view.findViewById(R.id.guess_competitions);
		mNiceRecyclerView = (RecyclerView) view.findViewById(R.id.all_competitions);

		mGuessTipTextView = (TextView) view.findViewById(R.id.guess_you_like_tv);
		mAllTipTextView = (TextView) view.findViewById(R.id.all_competitions_text);

		mGuessRecyclerView.setHasFixedSize(true);
		mGuessRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
		mNiceRecyclerView.setHasFixedSize(true);
		mNiceRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));

		mGuessRvAdapter = new RecyleCompetitionAdapter(getActivity(), new ArrayList<HomeCompetitionModel.DataBean>());
		mNiceRvAdapter = new RecyleCompetitionAdapter(getActivity(), new ArrayList<HomeCompetitionModel.DataBean>());

		mGuessRvAdapter.setOnItemLitener(new RecyleCompetitionAdapter.OnItemLitener() {
			@Override
			public void onItemClick(View v, HomeCompetitionModel.DataBean item) {
				gotoPage(item);
			}

			@Override
			public void onFocused(int mPosition) {
				mGuessTipTextView.setSelected(true);
				mAllTipTextView.setSelected(false);
				// Resetting the other grid means a refresh restores focus only in the grid the
				// user is in.
				mGuessFocusedPosition = mPosition;
				mNiceFocusedPosition = -1;
			}

			@Override
			public void onUnFocused(int mPosition) {
				// Only the position is cleared; the title highlight stays until the other grid
				// gains focus or the page is deselected.
				mGuessFocusedPosition = -1;
			}
		});

		mNiceRvAdapter.setOnItemLitener(new RecyleCompetitionAdapter.OnItemLitener() {
			@Override
			public void onItemClick(View v, HomeCompetitionModel.DataBean item) {
				gotoPage(item);
			}

			@Override
			public void onFocused(int mPosition) {
				mGuessTipTextView.setSelected(false);
				mAllTipTextView.setSelected(true);
				mGuessFocusedPosition = -1;
				mNiceFocusedPosition = mPosition;
			}

			@Override
			public void onUnFocused(int mPosition) {
				mNiceFocusedPosition = -1;
			}
		});

		mNiceRecyclerView.setAdapter(mNiceRvAdapter);
		mGuessRecyclerView.setAdapter(mGuessRvAdapter);
	}

	private void gotoPage(HomeCompetitionModel.DataBean item) {
		// Jump type 1 copies each menu entry into a HomeBean.MenuBean for CompetitionActivity.
		// Type 2 opens SpecialActivity. Any other value does nothing.
		switch (item.getJump_type()) {
			case 1: //menu
				List<HomeCompetitionModel.DataBean.MenuBean> list = item.getMenu();
				ArrayList<HomeBean.MenuBean> list2 = new ArrayList<>();
				for (HomeCompetitionModel.DataBean.MenuBean item2 : list) {
					list2.add(new HomeBean.MenuBean(item2.getNav_name(),
							item2.getContent_type(),
							item2.getNav_type(),
							item2.getId()));
				}
				CompetitionActivity.startActivity(getActivity(), new HomeBean(item.getTitle(), item.getList_logo(), list2));
				break;
			case 2: //special
				// special_id must be a decimal integer string, otherwise Integer.parseInt throws
				// NumberFormatException.
				SpecialActivity.startActivity(getActivity(), Integer.parseInt(item.getSpecial_id()), false);
				break;
		}
	}

	@Override
	public void refreshData() {
		getDatas();
	}

	private void getDatas() {
		LogUtils.d("getDatas()___");
		// On failure nothing is updated, so the grids keep whatever they showed before.
		SenderManager.getTvSportsSender().sendGetCompetitionList(new HttpSenderCallback<HomeCompetitionModel>() {
			@Override
			public void onSuccess(HomeCompetitionModel result) {
				// getActivity is null once the fragment is detached; the callback may still arrive
				// then and is ignored.
				if (result != null && getActivity() != null) {
					showDatasInViews(result);
				}
			}

			@Override
			public void onFail(ErrorResponseModel error) {
			}
		}, UrlValue.getCmsToken(), UrlValue.sVersion, 30);
	}

	/**
	 * Fresh lists replace the adapters' contents on every load. The saved focus positions are
	 * handed over before notifyDataSetChanged so the rebound items can take focus back.
	 */
	private void showDatasInViews(HomeCompetitionModel result) {
		ArrayList<HomeCompetitionModel.DataBean> mGuessItems = new ArrayList<>();
		ArrayList<HomeCompetitionModel.DataBean> mNiceItems = new ArrayList<>();

		setGuessLikeItems(mGuessItems, mNiceItems, result.getData());

		mGuessRvAdapter.setItems(mGuessItems);
		mGuessRvAdapter.setFocusedPosition(mGuessFocusedPosition);
		mNiceRvAdapter.setItems(mNiceItems);
		mNiceRvAdapter.setFocusedPosition(mNiceFocusedPosition);

		mGuessRvAdapter.notifyDataSetChanged();
		mNiceRvAdapter.notifyDataSetChanged();
	}

	private void setGuessLikeItems(ArrayList<HomeCompetitionModel.DataBean> mGuessList, ArrayList<HomeCompetitionModel.DataBean> mNiceList, List<HomeCompetitionModel.DataBean> result) {
		// With null data both lists stay empty, so showDatasInViews clears both grids.
		if (result == null || mGuessList == null || mNiceList == null) {
			return;
		}
		// Type 1 fills the guess list up to 7 items and type 2 fills the nice list up to 14. Later
		// items past a cap and entries of other types are dropped here.
		for (HomeCompetitionModel.DataBean item : result) {
			switch (item.getEntry_type()) {
				case 1: // guess you like items
					if (mGuessList.size() < 7)
						mGuessList.add(item);
					break;
				case 2: // nice items
					if (mNiceList.size() < 14)
						mNiceList.add(item);
					break;
			}
		}
		// the first entry of type 3 takes the last nice slot
		for (HomeCompetitionModel.DataBean item : result) {
			// With 16 type-2 entries, the nice list holds the first 14 and index 13 is
			// overwritten, giving 13 plus the type-3 entry. With 5 type-2 entries, the type-3
			// entry is appended as the sixth.
			if (item.getEntry_type() == 3) {
				if (mNiceList.size() == 14) {
					mNiceList.set(13, item);
				} else {
					mNiceList.add(item);
				}
				break;
			}
		}
	}

	@Override
	public void onPageSelected(boolean isSelected) {
		super.onPageSelected(isSelected);
		// Selecting the page leaves the titles as they are until an item takes focus and its
		// callback sets them.
		if (!isSelected) {
			mGuessTipTextView.setSelected(false);
			mAllTipTextView.setSelected(false);
		}
	}
}
