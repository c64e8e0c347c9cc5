/*
 * Lists hot city names. Tapping a city row logs an analytics event and asks the owning
 * address-selection fragment to run a search for that city. The adapter passes its int type to
 * each holder at creation. On every bind, the holder receives the fragment and the city and
 * attaches the click handler to the row layout.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.dao.Word;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class HotCityAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

	private SelectAddressFragment fragment;
	/**
	 * Handed unchanged to every holder, which compares it with 1 when choosing the analytics tag.
	 */
	private final int type;
	public HotCityAdapter(SelectAddressFragment fragment, List<String> hotCities,int type) {
		super(fragment.getActivity(), hotCities);
		this.type = type;
		this.fragment = fragment;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new HotCityHolder(inflater.inflate(R.layout.item_route_hot_city, parent, false),type);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((HotCityHolder) holder).bindCity(fragment, getItem(position));
	}

	static class HotCityHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.hot_city_name)
		TextView cityName;

		@Bind(R.id.hot_city_layout)
		LinearLayout cityLayout;
		private final int type;

		public HotCityHolder(View itemView,int type) {
			super(itemView);
			this.type = type;
			ButterKnife.bind(this, itemView);
		}

		public void bindCity(final SelectAddressFragment fragment, final String city) {
			cityName.setText(city);
			// The listener is replaced on each bind, so a recycled row always searches for the
			// city it now shows, not a city from an earlier position.
			cityLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = "";
					if (type == 1) {
						tag = "";
					} else {
						tag = "";
					}
					AnalyticsHelper.onEvent(fragment.getActivity(),"" + tag + "");
					// The city name is wrapped in a Word because that is the type the fragment's
					// search takes.
					fragment.launchSearch(new Word(city + ""), true);
				}
			});
		}
	}
}
