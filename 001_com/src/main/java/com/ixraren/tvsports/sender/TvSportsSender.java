/*
 * Declares requests only, with nothing to execute: every method returns void and keeps its whole
 * request description in annotations, so a result can reach the caller only through the untyped
 * callback passed first. @RequestInfo gives each method its tag, its base path, its response type
 * and, on some methods, secure = true or httpMethod = "POST". Each later parameter carries its
 * wire name through @ParamName or, in the four POST methods, @ParamKey ("password" in three, "pwd"
 * in one). All parameters are typed Object, so the compiler cannot catch swapped arguments;
 * callers must pass values in the order of the annotations. The two getRecommendVideos overloads
 * share one tag, and the argument count alone (three or five after the callback) decides which
 * query names are sent.
 */
package com.ixraren.tvsports.sender;

import com.ixraren.protocols.databean.AuthBeanNew;
import com.ixraren.tvsports.brand.result.AssistsResult;
import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.ixraren.tvsports.brand.result.IntegralResult;
import com.ixraren.tvsports.brand.result.StrikerResult;
import com.ixraren.tvsports.brand.result.VipScheduleResult;
import com.ixraren.tvsports.detail.CompetitionItemBean;
import com.ixraren.tvsports.detail.RecommendVideos;
import com.ixraren.tvsports.gson.GameScheduleGson;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.AdInfo;
import com.ixraren.tvsports.model.AdListModule;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.model.CDKeyConfigBean;
import com.ixraren.tvsports.model.CDKeyValueBean;
import com.ixraren.tvsports.model.CancleMonthlyResultBean;
import com.ixraren.tvsports.model.ChannelMappingResultBean;
import com.ixraren.tvsports.model.CheckWhilteListUserInfo;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.CommonQueryResultBean;
import com.ixraren.tvsports.model.CompetitionEventsBean;
import com.ixraren.tvsports.model.CompetitionMenuInfo;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.DetailPageDataBean;
import com.ixraren.tvsports.model.DiyActivityBean;
import com.ixraren.tvsports.model.DiyGameInfo;
import com.ixraren.tvsports.model.EntranceWritingAndRouteResult;
import com.ixraren.tvsports.model.EpgCompetitionIdPairModel;
import com.ixraren.tvsports.model.LiveCenterCompetionIdPairModel;
import com.ixraren.tvsports.model.ExitAdItemInfo;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.GlobalTimeVisibleByLocalResultBean;
import com.ixraren.tvsports.model.HomeDropAdOptionBean;
import com.ixraren.tvsports.model.HomePullAdInfo;
import com.ixraren.tvsports.model.LineUpTabBean;
import com.ixraren.tvsports.model.LiverCenterFilter;
import com.ixraren.tvsports.model.LoginRiskServerObj;
import com.ixraren.tvsports.model.MatchResfreshBean;
import com.ixraren.tvsports.model.PackagesOfVideo;
import com.ixraren.tvsports.model.PayBGInfo;
import com.ixraren.tvsports.model.PopupWindowAdBean;
import com.ixraren.tvsports.model.PriceInfoLiveBean;
import com.ixraren.tvsports.model.PriceInfoVodBean;
import com.ixraren.tvsports.model.PurchaseRecordDDPOSBean;
import com.ixraren.tvsports.model.QrIdPayObj;
import com.ixraren.tvsports.model.QrStatusLoginPayObj;
import com.ixraren.tvsports.model.QrStatusPayObj;
import com.ixraren.tvsports.model.QridLoginPayObj;
import com.ixraren.tvsports.model.RecommendCourseResultBean;
import com.ixraren.tvsports.model.RefreshCurrentReportBean;
import com.ixraren.tvsports.model.RefreshTokenBean;
import com.ixraren.tvsports.model.SearchResultBean;
import com.ixraren.tvsports.model.ShowEntranceSwitchResult;
import com.ixraren.tvsports.model.StatusBarBean;
import com.ixraren.tvsports.model.StreamCheckResult;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.UploadAuthBean;
import com.ixraren.tvsports.model.UploadRecordBean;
import com.ixraren.tvsports.model.UserMonthlyResultBean;
import com.ixraren.tvsports.model.VideoIsValid;
import com.ixraren.tvsports.model.VodLiveQRIdBean;
import com.ixraren.tvsports.model.VodLiveQRIdStateBean;
import com.ixraren.tvsports.model.WorldCupBean;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.model.home.HomeRecommendModel;
import com.ixraren.tvsports.model.home.HomeSecondScreenModel;
import com.ixraren.tvsports.model.homenew.HomeDataCheckUpdateDataBean;
import com.ixraren.tvsports.model.parallel.MatchingListBean;
import com.ixraren.tvsports.model.passport.AccountGardeBean;
import com.ixraren.tvsports.model.passport.AnAccountBean;
import com.ixraren.tvsports.model.passport.CheckAccountUpdateBean;
import com.ixraren.tvsports.model.passport.CheckTokenResult;
import com.ixraren.tvsports.model.passport.DeviceIdObj;
import com.ixraren.tvsports.model.refresh.RootRealTimeBean;
import com.ixraren.tvsports.model.schedule.ScheduleAllBeanNew;
import com.ixraren.tvsports.model.schedule.WhiteListInfo;
import com.ixraren.tvsports.model.special.ComplexTopicItem;
import com.ixraren.tvsports.model.special.NormalTopicItem;
import com.ixraren.tvsports.model.thirdlogin.PPAccountQueryBindBean;
import com.ixraren.tvsports.model.toplist.CompetitionListModel;
import com.ixraren.tvsports.model.toplist.GoalAssistListModel;
import com.ixraren.tvsports.model.toplist.ScoreTopListModel;
import com.ixraren.tvsports.model.vip.BindMacVipBean;
import com.ixraren.tvsports.model.vip.ConsumeCouponBean;
import com.ixraren.tvsports.model.vip.PackageInfo;
import com.ixraren.tvsports.model.vip.ReceiveBindMacVipBean;
import com.ixraren.tvsports.model.vip.SecretExchangeResponseBean;
import com.ixraren.tvsports.model.vip.UserAndHelpBean;
import com.ixraren.tvsports.model.vip.UserCouponCountBean;
import com.ixraren.tvsports.model.vip.VIPPackageBean;
import com.ixraren.tvsports.model.vip.VIPPackagesBean;
import com.ixraren.tvsports.model.vip.VipBuyItemBean;
import com.ixraren.tvsports.model.vip.WatchingStampsResult;
import com.ixraren.tvsports.update.VersionInfo;
import com.ixraren.tvsports.update.tinker.UpdateSummaryInfo;
import com.ixraren.tvsports.sender.anno.ParamKey;
import com.ixraren.tvsports.sender.anno.ParamName;
import com.ixraren.tvsports.sender.anno.RequestInfo;

/**
 * The app's content and data requests, sent by HttpSenderProxy through a dynamic proxy.
 * Each call is a GET of BASE_URL + the tag, with the named parameters as query parameters (a POST
 * sends its keyed parameters, the passwords, in its body instead); the answer is parsed into the
 * responseType and handed to the callback (the first argument).
 * secure = true marks an answer that is a JSON array (parsed into a list of responseType).
 */
public interface TvSportsSender {
    String BASE_URL = "https://api.sports.example";

    /** Called from UserInfoManager.java. */
    @RequestInfo(tag = "/tvsports/autoLogin", path = BASE_URL, responseType = String.class)
    void autoLogin(Object callback, @ParamName(name = "userName") Object userName, @ParamName(name = "token") Object token, @ParamName(name = "deviceKey") Object deviceKey, @ParamName(name = "platform") Object platform, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "p6") Object p6, @ParamName(name = "channel") Object channel, @ParamName(name = "guid") Object guid, @ParamName(name = "p9") Object p9);

    /** Called from MonthlyCancleActivity.java. */
    @RequestInfo(tag = "/tvsports/cancleMonthly", path = BASE_URL, responseType = CancleMonthlyResultBean.class)
    void cancleMonthly(Object callback, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token, @ParamName(name = "rightsNo") Object rightsNo, @ParamName(name = "monthlyType") Object monthlyType, @ParamName(name = "p5") Object p5);

    /** Called from BlockRemoteDataLoader.java. */
    @RequestInfo(tag = "/tvsports/checkHomeDataUpdate", path = BASE_URL, responseType = HomeDataCheckUpdateDataBean.class)
    void checkHomeDataUpdate(Object callback);

    /** Called from BlockLoaderService.java. */
    @RequestInfo(tag = "/tvsports/checkHomeDataUpdateFromEpg", path = BASE_URL, responseType = HomeDataCheckUpdateDataBean.class)
    void checkHomeDataUpdateFromEpg(Object callback);

    /** Called from WorldCupPermission.java. */
    @RequestInfo(tag = "/tvsports/checkWorldCupPermission", path = BASE_URL, responseType = WorldCupBean.class)
    void checkWorldCupPermission(Object callback, @ParamName(name = "platform") Object platform, @ParamName(name = "p2") Object p2, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from SelectPackageActivity.java. */
    @RequestInfo(tag = "/tvsports/consumeCoupon", path = BASE_URL, responseType = ConsumeCouponBean.class)
    void consumeCoupon(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "productIdStr") Object productIdStr, @ParamName(name = "streamId") Object streamId, @ParamName(name = "type") Object type, @ParamName(name = "sign") Object sign, @ParamName(name = "userName") Object userName, @ParamName(name = "p8") Object p8, @ParamName(name = "num") Object num);

    /** Called from ThirdProofUtils.java. */
    @RequestInfo(tag = "/tvsports/doSDKAuth", path = BASE_URL, responseType = AuthBeanNew.class)
    void doSDKAuth(Object callback, @ParamName(name = "channel") Object channel, @ParamName(name = "ts") Object ts, @ParamName(name = "sign") Object sign, @ParamName(name = "sourceId") Object sourceId, @ParamName(name = "channelKey") Object channelKey);

    /** Called from VIPValidityActivity.java. */
    @RequestInfo(tag = "/tvsports/getAccountVipPackage", path = BASE_URL, responseType = AccountVipItem.class)
    void getAccountVipPackage(Object callback, @ParamName(name = "token") Object token, @ParamName(name = "userName") Object userName);

    /** Called from UserDetailActivity.java. */
    @RequestInfo(tag = "/tvsports/getAccountVipPackageALL", path = BASE_URL, responseType = AccountVipItem.class)
    void getAccountVipPackageALL(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2);

    /** Called from VIPValidityActivity.java. */
    @RequestInfo(tag = "/tvsports/getAccountVipSinglePackage", path = BASE_URL, responseType = AccountVipItem.class)
    void getAccountVipSinglePackage(Object callback, @ParamName(name = "token") Object token, @ParamName(name = "username") Object username, @ParamName(name = "thirdPackId") Object thirdPackId);

    /** Called from CompetitionTopListActivity.java. */
    @RequestInfo(tag = "/tvsports/getAssistTopList", path = BASE_URL, responseType = GoalAssistListModel.class)
    void getAssistTopList(Object callback, @ParamName(name = "competitionId") Object competitionId, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from RankLoaderService.java. */
    @RequestInfo(tag = "/tvsports/getAssistTopResult", path = BASE_URL, responseType = AssistsResult.class)
    void getAssistTopResult(Object callback, @ParamName(name = "cid") Object cid, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from RegisterFragment.java. */
    @RequestInfo(tag = "/tvsports/getBindDeviceId", path = BASE_URL, responseType = DeviceIdObj.class)
    void getBindDeviceId(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2);

    /** Called from MacVipUtils.java. */
    @RequestInfo(tag = "/tvsports/getBindMacVipInfo", path = BASE_URL, responseType = BindMacVipBean.class)
    void getBindMacVipInfo(Object callback, @ParamName(name = "macAddress") Object macAddress, @ParamName(name = "p2") Object p2);

    /** Called from SecretExchangeFragment.java. */
    @RequestInfo(tag = "/tvsports/getCDKeyConfig", path = BASE_URL, responseType = CDKeyConfigBean.class)
    void getCDKeyConfig(Object callback);

    /** Called from SecretExchangeFragment.java. */
    @RequestInfo(tag = "/tvsports/getCDKeyValue", path = BASE_URL, responseType = CDKeyValueBean.class)
    void getCDKeyValue(Object callback, @ParamName(name = "encodedUsername") Object encodedUsername, @ParamName(name = "token") Object token);

    /** Called from CarouselLoaderService.java. */
    @RequestInfo(tag = "/tvsports/getCarouselChannelString", path = BASE_URL, responseType = String.class)
    void getCarouselChannelString(Object callback, @ParamName(name = "provider") Object provider, @ParamName(name = "p2") Object p2);

    /** Called from VIPBuyActivity.java. */
    @RequestInfo(tag = "/tvsports/getCommonImage", path = BASE_URL, responseType = CommonImageResultBean.class)
    void getCommonImage(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "cornerLocation") Object cornerLocation, @ParamName(name = "p4") Object p4);

    /** Called from MonthlyCancleActivity.java. */
    @RequestInfo(tag = "/tvsports/getCommonQuery", path = BASE_URL, responseType = CommonQueryResultBean.class)
    void getCommonQuery(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2);

    /** Called from HistoryEventsView.java. */
    @RequestInfo(tag = "/tvsports/getCompetitionEvents", path = BASE_URL, responseType = CompetitionEventsBean.class)
    void getCompetitionEvents(Object callback, @ParamName(name = "sdspCompetitionId") Object sdspCompetitionId);

    /** Called from DetailFragment.java. */
    @RequestInfo(tag = "/tvsports/getCompetitionInfo", path = BASE_URL, responseType = CompetitionItemBean.class)
    void getCompetitionInfo(Object callback, @ParamName(name = "sectionId") Object sectionId, @ParamName(name = "sdspmatch_id") Object sdspmatch_id, @ParamName(name = "sVersionName") Object sVersionName);

    /** Called from CompetitionTopListActivity.java. */
    @RequestInfo(tag = "/tvsports/getCompetitionList", path = BASE_URL, responseType = CompetitionListModel.class)
    void getCompetitionList(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "p4") Object p4, @ParamName(name = "p5") Object p5, @ParamName(name = "p6") Object p6, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from CompetitionActivity.java. */
    @RequestInfo(tag = "/tvsports/getCompetitionMenu", path = BASE_URL, responseType = CompetitionMenuInfo.class)
    void getCompetitionMenu(Object callback, @ParamName(name = "competitionId") Object competitionId, @ParamName(name = "tokenSecret") Object tokenSecret, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from ComplexTopicActivity.java. */
    @RequestInfo(tag = "/tvsports/getComplexSpecicalInfo", path = BASE_URL, responseType = ComplexTopicItem.class)
    void getComplexSpecicalInfo(Object callback, @ParamName(name = "specialId") Object specialId, @ParamName(name = "platform") Object platform, @ParamName(name = "p3") Object p3, @ParamName(name = "version") Object version, @ParamName(name = "encodedKey") Object encodedKey);

    /** Called from DetailActivity.java. */
    @RequestInfo(tag = "/tvsports/getCurrentReport", path = BASE_URL, responseType = RefreshCurrentReportBean.class)
    void getCurrentReport(Object callback, @ParamName(name = "id") Object id);

    /** Called from DetailFragment.java. */
    @RequestInfo(tag = "/tvsports/getDataAnalysisInfo", path = BASE_URL, responseType = DataAnalysisInfo.class)
    void getDataAnalysisInfo(Object callback, @ParamName(name = "analysisMatchId") Object analysisMatchId);

    /** Called from ArticleDetailHandler.java. */
    @RequestInfo(tag = "/tvsports/getDetailListTrailer", path = BASE_URL, responseType = RecommendCourseResultBean.class)
    void getDetailListTrailer(Object callback, @ParamName(name = "vid") Object vid, @ParamName(name = "p2") Object p2);

    /** Called from DetailRefreshHandler.java. */
    @RequestInfo(tag = "/tvsports/getDetailPageDataInfo", path = BASE_URL, responseType = DetailPageDataBean.class)
    void getDetailPageDataInfo(Object callback, @ParamName(name = "p1") Object p1);

    /** Called from PlayerActivityNew.java. */
    @RequestInfo(tag = "/tvsports/getDetailPayBackground", path = BASE_URL, responseType = PayBGInfo.class)
    void getDetailPayBackground(Object callback, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from DetailRefreshHandler.java. */
    @RequestInfo(tag = "/tvsports/getDetailTabRecommend", path = BASE_URL, responseType = RecommendCourseResultBean.class)
    void getDetailTabRecommend(Object callback, @ParamName(name = "sdspMatchId") Object sdspMatchId, @ParamName(name = "p2") Object p2);

    /** Called from DetailFragment.java. */
    @RequestInfo(tag = "/tvsports/getEntranceCopywritingAndRoute", path = BASE_URL, responseType = EntranceWritingAndRouteResult.class)
    void getEntranceCopywritingAndRoute(Object callback);

    /** Called from CompetitionIdCache.java. */
    @RequestInfo(tag = "/tvsports/getEpgComitionIdMapping", path = BASE_URL, responseType = EpgCompetitionIdPairModel.class)
    void getEpgComitionIdMapping(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "platform") Object platform, @ParamName(name = "p4") Object p4, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from StartActivity.java. */
    @RequestInfo(tag = "/tvsports/getExitAdInfo", path = BASE_URL, responseType = ExitAdItemInfo.class, secure = true)
    void getExitAdInfo(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "channel") Object channel, @ParamName(name = "p3") Object p3, @ParamName(name = "make") Object make, @ParamName(name = "p5") Object p5, @ParamName(name = "p6") Object p6, @ParamName(name = "p7") Object p7, @ParamName(name = "p8") Object p8, @ParamName(name = "RELEASE") Object RELEASE, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "p11") Object p11, @ParamName(name = "romVersion") Object romVersion);

    /** Called from CompetitionFragment.java. */
    @RequestInfo(tag = "/tvsports/getFilterDate", path = BASE_URL, responseType = LiverCenterFilter.class)
    void getFilterDate(Object callback, @ParamName(name = "cid") Object cid, @ParamName(name = "platform") Object platform, @ParamName(name = "p3") Object p3, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from CompetitionFragment.java. */
    @RequestInfo(tag = "/tvsports/getFilteredGameList", path = BASE_URL, responseType = GameScheduleGson.class)
    void getFilteredGameList(Object callback, @ParamName(name = "id") Object id, @ParamName(name = "round") Object round, @ParamName(name = "season") Object season, @ParamName(name = "format") Object format, @ParamName(name = "platform") Object platform, @ParamName(name = "p6") Object p6, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from ScheduleDataService.java. */
    @RequestInfo(tag = "/tvsports/getGameAllSchedules2", path = BASE_URL, responseType = ScheduleAllBeanNew.class)
    void getGameAllSchedules2(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "p4") Object p4, @ParamName(name = "p5") Object p5);

    /** Called from CommonConfigManager.java. */
    @RequestInfo(tag = "/tvsports/getGlobalTimeVisibleByLocal", path = BASE_URL, responseType = GlobalTimeVisibleByLocalResultBean.class)
    void getGlobalTimeVisibleByLocal(Object callback, @ParamName(name = "outIp") Object outIp);

    /** Called from CompetitionTopListActivity.java. */
    @RequestInfo(tag = "/tvsports/getGoalTopList", path = BASE_URL, responseType = GoalAssistListModel.class)
    void getGoalTopList(Object callback, @ParamName(name = "competitionId") Object competitionId, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from RankLoaderService.java. */
    @RequestInfo(tag = "/tvsports/getGoalTopResult", path = BASE_URL, responseType = StrikerResult.class)
    void getGoalTopResult(Object callback, @ParamName(name = "cid") Object cid, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from SettingFragment.java. */
    @RequestInfo(tag = "/tvsports/getHelpAndHelp", path = BASE_URL, responseType = UserAndHelpBean.class)
    void getHelpAndHelp(Object callback, @ParamName(name = "APP_PARAM") Object APP_PARAM);

    /** Called from BrandBlocksActivity.java. */
    @RequestInfo(tag = "/tvsports/getHomeAd", path = BASE_URL, responseType = HomePullAdInfo.class, secure = true)
    void getHomeAd(Object callback);

    /** Called from UpdateCacheService.java. */
    @RequestInfo(tag = "/tvsports/getHomeNewData", path = BASE_URL, responseType = String.class)
    void getHomeNewData(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "mutationVersionNameCopy") Object mutationVersionNameCopy, @ParamName(name = "channel") Object channel);

    /** Called from UpdateCacheService.java. */
    @RequestInfo(tag = "/tvsports/getHomeNewDataFromEpg", path = BASE_URL, responseType = String.class)
    void getHomeNewDataFromEpg(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "mutationVersionNameCopy") Object mutationVersionNameCopy, @ParamName(name = "Channel") Object Channel);

    /** Called from ScheduleLoaderService.java. */
    @RequestInfo(tag = "/tvsports/getHomeRecommendSchedule", path = BASE_URL, responseType = BlockScheduleResult.class)
    void getHomeRecommendSchedule(Object callback);

    /** Called from DetailRefreshHandler.java. */
    @RequestInfo(tag = "/tvsports/getLineUpTabInfo", path = BASE_URL, responseType = LineUpTabBean.class)
    void getLineUpTabInfo(Object callback, @ParamName(name = "sdspMatchId") Object sdspMatchId);

    /** Called from CompetitionIdCache.java. */
    @RequestInfo(tag = "/tvsports/getLiveCenterCompetionIdMapping", path = BASE_URL, responseType = LiveCenterCompetionIdPairModel.class)
    void getLiveCenterCompetionIdMapping(Object callback, @ParamName(name = "platform") Object platform, @ParamName(name = "p2") Object p2, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from CommonConfigManager.java. */
    @RequestInfo(tag = "/tvsports/getMappingChannel", path = BASE_URL, responseType = ChannelMappingResultBean.class)
    void getMappingChannel(Object callback, @ParamName(name = "localChannel") Object localChannel);

    /** Called from StatusBarManager.java. */
    @RequestInfo(tag = "/tvsports/getMarqueeStatusBar", path = BASE_URL, responseType = StatusBarBean.class)
    void getMarqueeStatusBar(Object callback, @ParamName(name = "p1") Object p1);

    /** Called from CompetitionInfoFragment.java. */
    @RequestInfo(tag = "/tvsports/getMatchRefreshData", path = BASE_URL, responseType = MatchResfreshBean.class)
    void getMatchRefreshData(Object callback, @ParamName(name = "sdspMatchId") Object sdspMatchId, @ParamName(name = "p2") Object p2);

    /** Called from NavBlockLoaderService.java. */
    @RequestInfo(tag = "/tvsports/getNewHomeNavigationData", path = BASE_URL, responseType = String.class)
    void getNewHomeNavigationData(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "mutationVersionNameCopy") Object mutationVersionNameCopy, @ParamName(name = "navId") Object navId, @ParamName(name = "p5") Object p5);

    /** Called from PurchaseRecordsActivity.java. */
    @RequestInfo(tag = "/tvsports/getNewPurchaseBuyd", path = BASE_URL, responseType = PurchaseRecordDDPOSBean.class)
    void getNewPurchaseBuyd(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "pageIndex") Object pageIndex);

    /** Called from SpecialActivity.java. */
    @RequestInfo(tag = "/tvsports/getNormalSpecicalInfo", path = BASE_URL, responseType = NormalTopicItem.class)
    void getNormalSpecicalInfo(Object callback, @ParamName(name = "specialId") Object specialId, @ParamName(name = "p2") Object p2, @ParamName(name = "encodedKey") Object encodedKey, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "p7") Object p7, @ParamName(name = "p8") Object p8, @ParamName(name = "p9") Object p9);

    /** Called from TopicActivity.java. */
    @RequestInfo(tag = "/tvsports/getNormalSpecicalInfoPaging", path = BASE_URL, responseType = NormalTopicItem.class)
    void getNormalSpecicalInfoPaging(Object callback, @ParamName(name = "specialId") Object specialId, @ParamName(name = "p2") Object p2, @ParamName(name = "encodedKey") Object encodedKey, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "p7") Object p7, @ParamName(name = "p8") Object p8, @ParamName(name = "p9") Object p9, @ParamName(name = "pageSize") Object pageSize, @ParamName(name = "page") Object page);

    /** Called from BrandBlocksActivity.java. */
    @RequestInfo(tag = "/tvsports/getOpenScreenDropAdOption", path = BASE_URL, responseType = HomeDropAdOptionBean.class)
    void getOpenScreenDropAdOption(Object callback, @ParamName(name = "channelCode") Object channelCode, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from GetProductInfoUtils.java. */
    @RequestInfo(tag = "/tvsports/getPackageInfo", path = BASE_URL, responseType = PackageInfo.class)
    void getPackageInfo(Object callback, @ParamName(name = "packageId") Object packageId, @ParamName(name = "sChannel") Object sChannel);

    /** Called from SelectPackageActivity.java. */
    @RequestInfo(tag = "/tvsports/getPackagesOfLive", path = BASE_URL, responseType = PackagesOfVideo.class)
    void getPackagesOfLive(Object callback, @ParamName(name = "sectionId") Object sectionId);

    /** Called from SelectPackageActivity.java. */
    @RequestInfo(tag = "/tvsports/getPackagesOfVod", path = BASE_URL, responseType = PackagesOfVideo.class)
    void getPackagesOfVod(Object callback, @ParamName(name = "videoId") Object videoId);

    /** Called from PopupAdManager.java. */
    @RequestInfo(tag = "/tvsports/getPopupWinAd", path = BASE_URL, responseType = PopupWindowAdBean.class)
    void getPopupWinAd(Object callback, @ParamName(name = "key") Object key, @ParamName(name = "p2") Object p2, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token);

    /** Called from PreviewLoadManager.java. */
    @RequestInfo(tag = "/tvsports/getPreviewData", path = BASE_URL, responseType = String.class)
    void getPreviewData(Object callback, @ParamName(name = "sectionIds") Object sectionIds, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from ProductDisplayPresenter.java. */
    @RequestInfo(tag = "/tvsports/getProductDisplay", path = BASE_URL, responseType = com.ixraren.tvsports.goods.model.RootProductDisplayBean.class)
    void getProductDisplay(Object callback, @ParamName(name = "productId") Object productId, @ParamName(name = "channelId") Object channelId, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token, @ParamName(name = "MUTATION_VERSION_NAME") Object MUTATION_VERSION_NAME);

    /** Called from ProductDisplayPresenter.java. */
    @RequestInfo(tag = "/tvsports/getProductDisplay2", path = BASE_URL, responseType = com.ixraren.tvsports.goods2.model.RootProductDisplayBean.class)
    void getProductDisplay2(Object callback, @ParamName(name = "categoryId") Object categoryId, @ParamName(name = "sectionId") Object sectionId, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from RecommendPresenter.java. */
    @RequestInfo(tag = "/tvsports/getProductRecommend", path = BASE_URL, responseType = com.ixraren.tvsports.goods.model.RootProductDisplayBean.class)
    void getProductRecommend(Object callback, @ParamName(name = "productId") Object productId, @ParamName(name = "channelId") Object channelId, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token, @ParamName(name = "MUTATION_VERSION_NAME") Object MUTATION_VERSION_NAME);

    /** Called from RecommendPresenter.java. */
    @RequestInfo(tag = "/tvsports/getProductRecommend2", path = BASE_URL, responseType = com.ixraren.tvsports.goods2.model.RootProductDisplayBean.class)
    void getProductRecommend2(Object callback, @ParamName(name = "categoryId") Object categoryId, @ParamName(name = "sectionId") Object sectionId, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from RealTimeDataManager.java. */
    @RequestInfo(tag = "/tvsports/getRealTimeData", path = BASE_URL, responseType = RootRealTimeBean.class)
    void getRealTimeData(Object callback, @ParamName(name = "matchId") Object matchId);

    /** Called from ArticleDetailHandler.java. */
    @RequestInfo(tag = "/tvsports/getRecommendVideos", path = BASE_URL, responseType = RecommendVideos.class)
    void getRecommendVideos(Object callback, @ParamName(name = "videoId") Object videoId, @ParamName(name = "token") Object token, @ParamName(name = "cachedPath") Object cachedPath);

    /** Called from DetailDataHandlers.java. */
    @RequestInfo(tag = "/tvsports/getRecommendVideos", path = BASE_URL, responseType = RecommendVideos.class)
    void getRecommendVideos(Object callback, @ParamName(name = "videoId") Object videoId, @ParamName(name = "sVersion") Object sVersion, @ParamName(name = "sPlatform") Object sPlatform, @ParamName(name = "p4") Object p4, @ParamName(name = "p5") Object p5);

    /** Called from RecommendedChannels.java. */
    @RequestInfo(tag = "/tvsports/getRecommendedData", path = BASE_URL, responseType = String.class)
    void getRecommendedData(Object callback);

    /** Called from RegisterFragment.java. */
    @RequestInfo(tag = "/tvsports/getRegRmSrv", path = BASE_URL, responseType = AnAccountBean.class)
    void getRegRmSrv(Object callback, @ParamName(name = "p1") Object p1);

    /** Called from ScheduleLoaderService.java. */
    @RequestInfo(tag = "/tvsports/getSchedules", path = BASE_URL, responseType = BlockScheduleResult.class)
    void getSchedules(Object callback, @ParamName(name = "scheduleID") Object scheduleID);

    /** Called from CompetitionTopListActivity.java. */
    @RequestInfo(tag = "/tvsports/getScoreTopList", path = BASE_URL, responseType = ScoreTopListModel.class)
    void getScoreTopList(Object callback, @ParamName(name = "competitionId") Object competitionId, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from RankLoaderService.java. */
    @RequestInfo(tag = "/tvsports/getScoreTopResult", path = BASE_URL, responseType = IntegralResult.class)
    void getScoreTopResult(Object callback, @ParamName(name = "cid") Object cid, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from CouponPresenterImpl.java. */
    @RequestInfo(tag = "/tvsports/getShowEntranceSwitch", path = BASE_URL, responseType = ShowEntranceSwitchResult.class)
    void getShowEntranceSwitch(Object callback);

    /** Called from Setting2Fragment.java. */
    @RequestInfo(tag = "/tvsports/getUpdateInfo", path = BASE_URL, responseType = UpdateSummaryInfo.class)
    void getUpdateInfo(Object callback, @ParamName(name = "packageName") Object packageName, @ParamName(name = "channel") Object channel, @ParamName(name = "versionName") Object versionName, @ParamName(name = "p4") Object p4);

    /** Called from PPlogUploadManager.java. */
    @RequestInfo(tag = "/tvsports/getUploadAuthorization", path = BASE_URL, responseType = UploadAuthBean.class)
    void getUploadAuthorization(Object callback, @ParamName(name = "p1") Object p1);

    /** Called from SettingFragment.java. */
    @RequestInfo(tag = "/tvsports/getUserAndHelp", path = BASE_URL, responseType = UserAndHelpBean.class)
    void getUserAndHelp(Object callback, @ParamName(name = "APP_PARAM") Object APP_PARAM);

    /** Called from LoginUtils.java. */
    @RequestInfo(tag = "/tvsports/getUserBilling", path = BASE_URL, responseType = AccountGardeBean.class)
    void getUserBilling(Object callback, @ParamName(name = "userId") Object userId, @ParamName(name = "token") Object token);

    /** Called from CheckValidityActivity.java. */
    @RequestInfo(tag = "/tvsports/getUserCouponCount", path = BASE_URL, responseType = UserCouponCountBean.class)
    void getUserCouponCount(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "sign") Object sign, @ParamName(name = "username") Object username, @ParamName(name = "p4") Object p4);

    /** Called from MonthlyRecordsActivity.java. */
    @RequestInfo(tag = "/tvsports/getUserMonthly", path = BASE_URL, responseType = UserMonthlyResultBean.class)
    void getUserMonthly(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3);

    /** Called from VIPBuyActivity.java. */
    @RequestInfo(tag = "/tvsports/getVIPBuyItem", path = BASE_URL, responseType = VipBuyItemBean.class)
    void getVIPBuyItem(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "channel") Object channel);

    /** Called from VIPTeamActivity.java. */
    @RequestInfo(tag = "/tvsports/getVIPPackage", path = BASE_URL, responseType = VIPPackagesBean.class)
    void getVIPPackage(Object callback, @ParamName(name = "packageType") Object packageType, @ParamName(name = "channel") Object channel, @ParamName(name = "mCurrentPage") Object mCurrentPage);

    /** Called from VIPValidityActivity.java. */
    @RequestInfo(tag = "/tvsports/getVIPPackageById", path = BASE_URL, responseType = VIPPackageBean.class)
    void getVIPPackageById(Object callback, @ParamName(name = "thirdPid") Object thirdPid, @ParamName(name = "effectiveTime") Object effectiveTime, @ParamName(name = "channel") Object channel);

    /** Called from VipMatchLoadManager.java. */
    @RequestInfo(tag = "/tvsports/getVipMatch", path = BASE_URL, responseType = String.class)
    void getVipMatch(Object callback, @ParamName(name = "sVersionName") Object sVersionName);

    /** Called from ScheduleWhiteListLoader.java. */
    @RequestInfo(tag = "/tvsports/getVipSchedule", path = BASE_URL, responseType = VipScheduleResult.class)
    void getVipSchedule(Object callback, @ParamName(name = "whiteCompetitionIDs") Object whiteCompetitionIDs, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3);

    /** Called from WatchingStampsFragment.java. */
    @RequestInfo(tag = "/tvsports/getWatchingStamps", path = BASE_URL, responseType = WatchingStampsResult.class)
    void getWatchingStamps(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "signValue") Object signValue, @ParamName(name = "userName") Object userName, @ParamName(name = "finalStatus") Object finalStatus, @ParamName(name = "token") Object token);

    /** Called from SettingFragment.java. */
    @RequestInfo(tag = "/tvsports/getWeiXinTvsports", path = BASE_URL, responseType = UserAndHelpBean.class)
    void getWeiXinTvsports(Object callback, @ParamName(name = "APP_PARAM") Object APP_PARAM);

    /** Called from UserInfoManager.java. */
    @RequestInfo(tag = "/tvsports/isUpgrade", path = BASE_URL, responseType = CheckAccountUpdateBean.class)
    void isUpgrade(Object callback, @ParamName(name = "userId") Object userId, @ParamName(name = "token") Object token, @ParamName(name = "p3") Object p3, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "platform") Object platform, @ParamName(name = "p6") Object p6, @ParamName(name = "channel") Object channel, @ParamName(name = "p8") Object p8);

    /** Called from PPlogUploadManager.java. */
    @RequestInfo(tag = "/tvsports/postFeedbackDataReturnLogNo", path = BASE_URL, responseType = UploadRecordBean.class)
    void postFeedbackDataReturnLogNo(Object callback, @ParamName(name = "sign") Object sign, @ParamName(name = "dataType") Object dataType, @ParamName(name = "clientType") Object clientType, @ParamName(name = "terraceType") Object terraceType, @ParamName(name = "phoneNo") Object phoneNo, @ParamName(name = "context") Object context, @ParamName(name = "terminal") Object terminal, @ParamName(name = "errorType") Object errorType, @ParamName(name = "deviceId") Object deviceId, @ParamName(name = "errorCode") Object errorCode, @ParamName(name = "netEnv") Object netEnv, @ParamName(name = "username") Object username, @ParamName(name = "contact") Object contact, @ParamName(name = "vip") Object vip, @ParamName(name = "userEnv") Object userEnv, @ParamName(name = "playId") Object playId, @ParamName(name = "appVersion") Object appVersion, @ParamName(name = "filePath") Object filePath);

    /** Called from UserCenterActivity.java. */
    @RequestInfo(tag = "/tvsports/querySnsIdByUserName", path = BASE_URL, responseType = PPAccountQueryBindBean.class)
    void querySnsIdByUserName(Object callback, @ParamName(name = "userName") Object userName, @ParamName(name = "provider") Object provider, @ParamName(name = "token") Object token, @ParamName(name = "ts") Object ts, @ParamName(name = "nToken") Object nToken, @ParamName(name = "type") Object type);

    /** Called from MacVipUtils.java. */
    @RequestInfo(tag = "/tvsports/receiveBindMacVip", path = BASE_URL, responseType = ReceiveBindMacVipBean.class)
    void receiveBindMacVip(Object callback, @ParamName(name = "userId") Object userId, @ParamName(name = "commListParam") Object commListParam);

    /** Called from UserInfoManager.java. */
    @RequestInfo(tag = "/tvsports/refreshToken", path = BASE_URL, responseType = RefreshTokenBean.class)
    void refreshToken(Object callback, @ParamName(name = "p1") Object p1);

    /** Called from TeamAndPlayerActivity.java. */
    @RequestInfo(tag = "/tvsports/searchInfo", path = BASE_URL, responseType = SearchResultBean.class)
    void searchInfo(Object callback, @ParamName(name = "searchKeyWord") Object searchKeyWord, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "version") Object version, @ParamName(name = "macAddr") Object macAddr, @ParamName(name = "p6") Object p6, @ParamName(name = "pN") Object pN, @ParamName(name = "pS") Object pS, @ParamName(name = "channelId") Object channelId, @ParamName(name = "p10") Object p10, @ParamName(name = "p11") Object p11);

    /** Called from SecretExchangeFragment.java. */
    @RequestInfo(tag = "/tvsports/secretExchange", path = BASE_URL, responseType = SecretExchangeResponseBean.class)
    void secretExchange(Object callback, @ParamName(name = "cardPassword") Object cardPassword, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token);

    /** Called from RegisterFragment.java. */
    @RequestInfo(tag = "/tvsports/sendCheckRmImgCode", path = BASE_URL, responseType = AnAccountBean.class)
    void sendCheckRmImgCode(Object callback, @ParamName(name = "uuid") Object uuid, @ParamName(name = "code") Object code);

    /** Called from CheckValidityUtils.java. */
    @RequestInfo(tag = "/tvsports/sendCheckToken", path = BASE_URL, responseType = CheckTokenResult.class)
    void sendCheckToken(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2);

    /** Called from LoginFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGerLoginRiskServer", path = BASE_URL, responseType = LoginRiskServerObj.class)
    void sendGerLoginRiskServer(Object callback, @ParamName(name = "text") Object text, @ParamName(name = "p2") Object p2, @ParamName(name = "p3") Object p3, @ParamName(name = "mRiskDeviceId") Object mRiskDeviceId, @ParamName(name = "p5") Object p5);

    /** Called from StartActivity.java. */
    @RequestInfo(tag = "/tvsports/sendGetAd", path = BASE_URL, responseType = AdInfo.class)
    void sendGetAd(Object callback, @ParamName(name = "tokenSecret") Object tokenSecret, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from AllCompetitionActivity.java. */
    @RequestInfo(tag = "/tvsports/sendGetAllCompetition", path = BASE_URL, responseType = AllComptitionBean.class)
    void sendGetAllCompetition(Object callback, @ParamName(name = "platform") Object platform, @ParamName(name = "p2") Object p2, @ParamName(name = "mutationVersionNameCopy") Object mutationVersionNameCopy, @ParamName(name = "p4") Object p4);

    /** Called from DetailDataHandlers.java. */
    @RequestInfo(tag = "/tvsports/sendGetCompetitionList", path = BASE_URL, responseType = HomeCompetitionModel.class)
    void sendGetCompetitionList(Object callback, @ParamName(name = "cmsToken") Object cmsToken, @ParamName(name = "sVersion") Object sVersion, @ParamName(name = "p3") Object p3);

    /** Called from DiyActivity.java. */
    @RequestInfo(tag = "/tvsports/sendGetDiyActivity", path = BASE_URL, responseType = DiyActivityBean.class)
    void sendGetDiyActivity(Object callback, @ParamName(name = "platform") Object platform, @ParamName(name = "p2") Object p2, @ParamName(name = "mutationVersionNameCopy") Object mutationVersionNameCopy, @ParamName(name = "p4") Object p4);

    /** Called from DiyGameFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetDiyList", path = BASE_URL, responseType = DiyGameInfo.class)
    void sendGetDiyList(Object callback, @ParamName(name = "tokenSecret") Object tokenSecret, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "pageIndex") Object pageIndex, @ParamName(name = "p4") Object p4, @ParamName(name = "videoProperties") Object videoProperties);

    /** Called from DetailDataHandlers.java. */
    @RequestInfo(tag = "/tvsports/sendGetGameSchedules", path = BASE_URL, responseType = GameScheduleBean.class)
    void sendGetGameSchedules(Object callback, @ParamName(name = "competitionIds") Object competitionIds);

    /** Called from HomeFirstPageFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetHomeRecommend", path = BASE_URL, responseType = HomeRecommendModel.class)
    void sendGetHomeRecommend(Object callback, @ParamName(name = "cmsToken") Object cmsToken, @ParamName(name = "sVersion") Object sVersion);

    /** Called from HomeFourthFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetHomeSecondScreen", path = BASE_URL, responseType = HomeSecondScreenModel.class)
    void sendGetHomeSecondScreen(Object callback, @ParamName(name = "cmsToken") Object cmsToken, @ParamName(name = "sVersion") Object sVersion);

    /** Called from CheckValidityUtils.java. */
    @RequestInfo(tag = "/tvsports/sendGetLiveIsvalid", path = BASE_URL, responseType = VideoIsValid.class)
    void sendGetLiveIsvalid(Object callback, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token, @ParamName(name = "sectionId") Object sectionId, @ParamName(name = "packageIds") Object packageIds);

    /** Called from GetProductInfoUtils.java. */
    @RequestInfo(tag = "/tvsports/sendGetLivePriceInfo", path = BASE_URL, responseType = PriceInfoLiveBean.class)
    void sendGetLivePriceInfo(Object callback, @ParamName(name = "sectionId") Object sectionId, @ParamName(name = "platform") Object platform, @ParamName(name = "sVersion") Object sVersion, @ParamName(name = "p4") Object p4, @ParamName(name = "userName") Object userName, @ParamName(name = "token") Object token);

    /** Called from QrPayLayout.java. */
    @RequestInfo(tag = "/tvsports/sendGetLoginPayQrid", path = BASE_URL, responseType = QridLoginPayObj.class)
    void sendGetLoginPayQrid(Object callback, @ParamName(name = "baseUrl") Object baseUrl, @ParamName(name = "platform") Object platform, @ParamName(name = "p3") Object p3, @ParamName(name = "productType") Object productType, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel, @ParamName(name = "p7") Object p7, @ParamName(name = "p8") Object p8, @ParamName(name = "channelCode") Object channelCode, @ParamName(name = "p10") Object p10, @ParamName(name = "clientType2") Object clientType2, @ParamName(name = "sAid") Object sAid);

    /** Called from QrPayLayout.java. */
    @RequestInfo(tag = "/tvsports/sendGetLoginQr", path = BASE_URL, responseType = String.class)
    void sendGetLoginQr(Object callback, @ParamName(name = "platform") Object platform, @ParamName(name = "loginQrId") Object loginQrId, @ParamName(name = "username") Object username, @ParamName(name = "p4") Object p4, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "p7") Object p7, @ParamName(name = "buildId") Object buildId, @ParamName(name = "channel") Object channel, @ParamName(name = "p10") Object p10, @ParamName(name = "p11") Object p11, @ParamName(name = "channelCode") Object channelCode);

    /** Called from AccountLoginLayout.java. */
    @RequestInfo(tag = "/tvsports/sendGetLoginResult", path = BASE_URL, httpMethod = "POST", responseType = String.class)
    void sendGetLoginResult(Object callback, @ParamName(name = "username") Object username, @ParamKey(key = "password") Object password, @ParamName(name = "deviceId") Object deviceId, @ParamName(name = "clientId") Object clientId, @ParamName(name = "appVersion") Object appVersion, @ParamName(name = "p6") Object p6, @ParamName(name = "p7") Object p7, @ParamName(name = "appChannel") Object appChannel);

    /** Called from DetailFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetNTPTime", path = BASE_URL, responseType = String.class)
    void sendGetNTPTime(Object callback);

    /** Called from LoginUtils.java. */
    @RequestInfo(tag = "/tvsports/sendGetNewLoginResult", path = BASE_URL, httpMethod = "POST", responseType = String.class)
    void sendGetNewLoginResult(Object callback, @ParamName(name = "userName") Object userName, @ParamKey(key = "password") Object password, @ParamName(name = "p3") Object p3, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "platform") Object platform, @ParamName(name = "p6") Object p6, @ParamName(name = "channel") Object channel, @ParamName(name = "p8") Object p8);

    /** Called from ParallelScreenFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetParallelMatch", path = BASE_URL, responseType = MatchingListBean.class)
    void sendGetParallelMatch(Object callback);

    /** Called from QrPayLayout.java. */
    @RequestInfo(tag = "/tvsports/sendGetPayQrid", path = BASE_URL, responseType = QrIdPayObj.class)
    void sendGetPayQrid(Object callback, @ParamName(name = "username") Object username, @ParamName(name = "userType") Object userType, @ParamName(name = "token") Object token, @ParamName(name = "platform") Object platform, @ParamName(name = "p5") Object p5, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "p7") Object p7, @ParamName(name = "channelCode") Object channelCode, @ParamName(name = "p9") Object p9, @ParamName(name = "clientType2") Object clientType2, @ParamName(name = "sAid") Object sAid);

    /** Called from ProgramQRcodeBuyActiviy.java. */
    @RequestInfo(tag = "/tvsports/sendGetProgramQRId", path = BASE_URL, responseType = VodLiveQRIdBean.class)
    void sendGetProgramQRId(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2, @ParamName(name = "contentId") Object contentId, @ParamName(name = "liveSectionId") Object liveSectionId, @ParamName(name = "p5") Object p5, @ParamName(name = "p6") Object p6, @ParamName(name = "p7") Object p7, @ParamName(name = "username") Object username, @ParamName(name = "channel") Object channel, @ParamName(name = "deviceKey") Object deviceKey, @ParamName(name = "token") Object token);

    /** Called from ProgramQRcodeBuyActiviy.java. */
    @RequestInfo(tag = "/tvsports/sendGetQRIdState", path = BASE_URL, responseType = VodLiveQRIdStateBean.class)
    void sendGetQRIdState(Object callback, @ParamName(name = "qrCodeId") Object qrCodeId);

    /** Called from DetailDataHandlers.java. */
    @RequestInfo(tag = "/tvsports/sendGetScheduleWhiteList", path = BASE_URL, responseType = WhiteListInfo.class)
    void sendGetScheduleWhiteList(Object callback, @ParamName(name = "cmsToken") Object cmsToken, @ParamName(name = "sVersion") Object sVersion);

    /** Called from VideoMenuFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetStreamCheckResult", path = BASE_URL, responseType = StreamCheckResult.class)
    void sendGetStreamCheckResult(Object callback, @ParamName(name = "model") Object model, @ParamName(name = "romVersion") Object romVersion, @ParamName(name = "appPlatform") Object appPlatform, @ParamName(name = "buildCode") Object buildCode, @ParamName(name = "appName") Object appName, @ParamName(name = "p6") Object p6, @ParamName(name = "BRAND") Object BRAND, @ParamName(name = "deviceType") Object deviceType, @ParamName(name = "mac") Object mac, @ParamName(name = "RELEASE") Object RELEASE, @ParamName(name = "p11") Object p11, @ParamName(name = "p12") Object p12, @ParamName(name = "p13") Object p13, @ParamName(name = "p14") Object p14, @ParamName(name = "userName") Object userName, @ParamName(name = "versionName") Object versionName, @ParamName(name = "channel") Object channel, @ParamName(name = "versionCode") Object versionCode);

    /** Called from LoginUtils.java. */
    @RequestInfo(tag = "/tvsports/sendGetSuNingLoginResult", path = BASE_URL, httpMethod = "POST", responseType = String.class)
    void sendGetSuNingLoginResult(Object callback, @ParamName(name = "userName") Object userName, @ParamKey(key = "password") Object password, @ParamName(name = "token") Object token, @ParamName(name = "ticket") Object ticket, @ParamName(name = "p5") Object p5, @ParamName(name = "mRiskDeviceId") Object mRiskDeviceId, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "platform") Object platform, @ParamName(name = "p9") Object p9, @ParamName(name = "p10") Object p10, @ParamName(name = "p11") Object p11, @ParamName(name = "p12") Object p12);

    /** Called from ParallelScreenFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetTeams", path = BASE_URL, responseType = TeamIconBean.class, secure = true)
    void sendGetTeams(Object callback);

    /** Called from SettingFragment.java. */
    @RequestInfo(tag = "/tvsports/sendGetUpdateInfo", path = BASE_URL, responseType = VersionInfo.class)
    void sendGetUpdateInfo(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "UPDATE_PARAM") Object UPDATE_PARAM, @ParamName(name = "APP_PARAM") Object APP_PARAM, @ParamName(name = "p4") Object p4);

    /** Called from CheckValidityUtils.java. */
    @RequestInfo(tag = "/tvsports/sendGetVodIsvalid", path = BASE_URL, responseType = VideoIsValid.class)
    void sendGetVodIsvalid(Object callback, @ParamName(name = "username") Object username, @ParamName(name = "token") Object token, @ParamName(name = "videoId") Object videoId, @ParamName(name = "packageIds") Object packageIds);

    /** Called from GetProductInfoUtils.java. */
    @RequestInfo(tag = "/tvsports/sendGetVodPriceInfo", path = BASE_URL, responseType = PriceInfoVodBean.class)
    void sendGetVodPriceInfo(Object callback, @ParamName(name = "channelId") Object channelId, @ParamName(name = "sPlatform") Object sPlatform, @ParamName(name = "sVersion") Object sVersion, @ParamName(name = "p4") Object p4, @ParamName(name = "userName") Object userName, @ParamName(name = "token") Object token);

    /** Called from PPLogTimerSender.java. */
    @RequestInfo(tag = "/tvsports/sendPostCheckWhiteListUser", path = BASE_URL, responseType = CheckWhilteListUserInfo.class)
    void sendPostCheckWhiteListUser(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "p2") Object p2);

    /** Called from QrPayLayout.java. */
    @RequestInfo(tag = "/tvsports/sendQueryLoginPayQRstatus", path = BASE_URL, responseType = QrStatusLoginPayObj.class)
    void sendQueryLoginPayQRstatus(Object callback, @ParamName(name = "loginQrid") Object loginQrid, @ParamName(name = "platform") Object platform, @ParamName(name = "p3") Object p3, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channelCode") Object channelCode);

    /** Called from QrPayLayout.java. */
    @RequestInfo(tag = "/tvsports/sendQueryPayQRstatus", path = BASE_URL, responseType = QrStatusPayObj.class)
    void sendQueryPayQRstatus(Object callback, @ParamName(name = "userName") Object userName, @ParamName(name = "userType") Object userType, @ParamName(name = "qrCodeNo") Object qrCodeNo, @ParamName(name = "p4") Object p4);

    /** Called from RegisterFragment.java. */
    @RequestInfo(tag = "/tvsports/sendRegCheckPhone", path = BASE_URL, responseType = AnAccountBean.class)
    void sendRegCheckPhone(Object callback, @ParamName(name = "phone") Object phone);

    /** Called from RegisterFragment.java. */
    @RequestInfo(tag = "/tvsports/sendRegCheckSmsCode", path = BASE_URL, responseType = AnAccountBean.class)
    void sendRegCheckSmsCode(Object callback, @ParamName(name = "phone") Object phone, @ParamName(name = "code") Object code);

    /** Called from RegisterFragment.java. */
    @RequestInfo(tag = "/tvsports/sendRegSmsCode", path = BASE_URL, responseType = AnAccountBean.class)
    void sendRegSmsCode(Object callback, @ParamName(name = "phone") Object phone, @ParamName(name = "uuid") Object uuid, @ParamName(name = "code") Object code, @ParamName(name = "fckId") Object fckId);

    /** Called from RegisterFragment.java. */
    @RequestInfo(tag = "/tvsports/sendRegister", path = BASE_URL, httpMethod = "POST", responseType = AnAccountBean.class)
    void sendRegister(Object callback, @ParamName(name = "phone") Object phone, @ParamKey(key = "pwd") Object pwd, @ParamName(name = "code") Object code, @ParamName(name = "uuid") Object uuid, @ParamName(name = "platform") Object platform, @ParamName(name = "p6") Object p6, @ParamName(name = "mutationVersionName") Object mutationVersionName);

    /** Called from MiAccountSettingActivity.java. */
    @RequestInfo(tag = "/tvsports/thirdPartyLogin", path = BASE_URL, responseType = String.class)
    void thirdPartyLogin(Object callback, @ParamName(name = "p1") Object p1, @ParamName(name = "appId") Object appId, @ParamName(name = "p3") Object p3, @ParamName(name = "userId") Object userId, @ParamName(name = "encodedToken") Object encodedToken, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "channel") Object channel);

    /** Called from LaunchAdManager.java. */
    @RequestInfo(tag = "/tvsports/updateLaunchAdMaterial", path = BASE_URL, responseType = AdListModule.class)
    void updateLaunchAdMaterial(Object callback, @ParamName(name = "channel") Object channel, @ParamName(name = "p2") Object p2, @ParamName(name = "make") Object make, @ParamName(name = "p4") Object p4, @ParamName(name = "p5") Object p5, @ParamName(name = "p6") Object p6, @ParamName(name = "RELEASE") Object RELEASE, @ParamName(name = "p8") Object p8, @ParamName(name = "mutationVersionName") Object mutationVersionName, @ParamName(name = "p10") Object p10, @ParamName(name = "romVersion") Object romVersion);
}
