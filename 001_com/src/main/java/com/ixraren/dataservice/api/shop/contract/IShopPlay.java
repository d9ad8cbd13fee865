package com.ixraren.dataservice.api.shop.contract;

import com.ixraren.protocols.databean.epg.bean.ShopVodBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.datasource.impl.ShopDataSourceBuilderImpl;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.HashMap;

/**
 * Builds the player data source of a shop live program or shop video.
 */
public interface IShopPlay {
	ShopDataSourceBuilderImpl getLivePlayBuilder(SimpleVideoBean bean, IPlayer.Definition definition, int currentScaleIndex);

	ShopDataSourceBuilderImpl getVodPlayBuilder(ShopVodBean bean, HashMap<String, String> playParams,
			IPlayer.Definition definition, int currentScaleIndex);
}
