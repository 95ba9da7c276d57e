/*
 * Runs a waterfall over an ad slot's platform configs. startRequestAd creates a one-thread
 * scheduler and a RequestTask, and each run() of that task picks a platform by priority and
 * weighted percent, removes it from its working list, checks request interval and count caps, then
 * builds the adapter and starts its request. On failure the adapter's callback queues the same
 * task again until the list is empty, then reports failure. When bidding is open, a won bid loads
 * the bid ad instead. For adzType 0 the next refresh reuses the task after setDefault.
 */
package ad.rotation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.common.utils.BooleanParser;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.utils.AdCountManager;
import com.jh.utils.DebugLog;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BannerAdzConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮播加载器管理类<br>
 * 管理多个{@link DAUAdsAdapter}的创建，并轮播执行加载广告
 */
public abstract class RotaAdLoader extends BaseRotaLoader{
	/**
	 * Replaced on each startRequestAd; the old one is shut down, so retries queued by an older
	 * round are dropped.
	 */
	ScheduledExecutorService scheduler;
	private Handler mHandler;
	RequestTask requestTask;
	private int nativeReqCount;
	/**
	 * Last allowed request time per platId, read and written only by canReqInter.
	 */
	private HashMap<Integer, Long> mReqTime = new HashMap<Integer, Long> ();
	/**
	 * Copied from the last failing banner adapter; setRequestFailAd uses it as the lower bound for
	 * the refresh delay after a failed round.
	 */
	private int bannerFailRefreshTime;//失败
    private boolean isHighMemorySDK = false;//接入高内存sdk 的广告商
    /**
     * Reset at the start of each round; loadBidAd and setBidShowSuccess measure elapsed time from
     * it.
     */
    double startTime = System.currentTimeMillis();

	protected abstract void notifyReceiveAdFailed(String msg);

	protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass,
                                             AdPlatConfig adPlatConfig);

	/**
	 * Stamps the time whenever it allows a request, even if the platform is skipped later.
	 * Example: reqInter 5 and last stamp at 0 ms gives false at 3000 ms and true at 6000 ms; a
	 * reqInter below 1 always allows.
	 */
	public boolean canReqInter(AdPlatConfig platConfig){
		int platId = platConfig.platId;
		double reqInter = platConfig.reqInter;            
		if(reqInter < 1){
			mReqTime.put(platId, System.currentTimeMillis());
			return true;
		}
		
		if (mReqTime.containsKey(platId)) {
			long oldTime = mReqTime.get(platId);
			long currentTime = System.currentTimeMillis();
			if((currentTime - oldTime) > (reqInter * 1000 )){
				mReqTime.put(platId, currentTime);
				return true;
			}else {
				return false;
			}
		}else {
			mReqTime.put(platId, System.currentTimeMillis());
			return true;
		}
	}
	
	/**
	 * Restarts a full round with the count passed to the last startRequestAd.
	 */
	public void checkRequestComplete() {
		startRequestAd(nativeReqCount);
	}
	
	@Override  
	public DAUAdsAdapter getBidAdapter() {
		return super.getBidAdapter();
	}
	
	/**
	 * One waterfall round. platConfigs shrinks as platforms are tried, and requestCount 0 marks a
	 * fresh round.
	 */
	class RequestTask implements Runnable {
		/**可用的广告平台配置*/
		List<AdPlatConfig> platConfigs;

		int reqOutTimeMs ;
		private int reqCount;
		int skipOutTimeMs ;

		int requestCount = 0;
		long requestStartTime = System.currentTimeMillis();

		public RequestTask() {
			setDefault();
			
		}
		
		private void setDefault() {
			// Works on a copy, so removing tried platforms leaves config.adPlatDistribConfigs
			// intact for the next round.
			platConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.adPlatDistribConfigs));
			//把配置表中的s转换为ms 
			reqOutTimeMs = new Double(config.reqOutTime* 1000).intValue();
			skipOutTimeMs = new Double(config.skipOutTime*1000).intValue();
			//超时逻辑处理
			if(skipOutTimeMs > reqOutTimeMs){
				DebugLog.LogDByDebug("服务器配置异常");
				reqOutTimeMs = 9000;
				skipOutTimeMs = 3000;
			}
			// Makes the next run() restart the round clock.
			requestCount = 0;
		}
		

		private void setReqListener(final AdapterHolder holder,
                                    final DAUAdsAdapter adapter) {
			adapter.setReqAdListener(new DAUAdsAdapter.ReqAdListener() {

				@Override
				public void ReqCallBack(Boolean isSucceed) {
					
					if (isSucceed) {
						
						// Success for adzType 1 is not reported here.
						if(outerLoader().config.adzType != 1){
							outerLoader().reportRotaRequestAd();
							outerLoader().reportRotaRequestAdSuccess(requestStartTime);
						}
						// "0,0,0,0" counts as no limit. Count keys end in _0 for request, _1 for
						// success, _2 for show and _3 for click.
						String timesLimit = holder.platConfig.timesLimit;
						if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")) {
							AdCountManager.getInstance().
							setNumCount(outerLoader().config.adzType + "_" + holder.platConfig.platId + "_1");
						}
						
						String alltimesLimit = outerLoader().config.timesLimit;
						if (alltimesLimit != null && !TextUtils.equals(alltimesLimit,"0,0,0,0")) {
							AdCountManager.getInstance().
							setNumCount(outerLoader().config.adzType + "_" + outerLoader().config.adzId + "_all_1");
						}
						
						if(outerLoader().config.adzType == 0){
							outerLoader().setRequestRefreshAd(adapter);
						}else if(outerLoader().config.adzType == 3){
							outerLoader().runRequestBid();
						}	
						// Compares this adapter's price against the bid; a winning bid loads the
						// bid ad and this ad is never shown.
						if(outerLoader().config.adzType == 2 && adapter!=null){
							boolean isBidOpen = outerLoader().isBidOpen();
							boolean isBiddingWon = false;
							if (isBidOpen) {
								isBiddingWon = outerLoader().isBiddingWon(adapter.getAdPrice(),adapter.getAdPlatId(),true);
								if (isBiddingWon) {
									outerLoader().loadBidAd();
									return;
								}
							}
							outerLoader().AdState = STATE_WATERFALL_WIN;
							Map<String, String> winPriceMap = outerLoader().getWinPriceMap();
							adapter.setWinMap(winPriceMap);
							adapter.startShowAd();
						}
					}else {
						// A late failure from an adapter of an earlier round leaves the current round alone.
						if (outerLoader().requestTask != RequestTask.this) {
							return;
						}
						// Recorded before the exhausted check so the failure refresh below can use
						// this adapter's fail time.
						outerLoader().setRequestFailAdTime(adapter);
						// An empty list means every platform of the round has been tried;
						// otherwise the same task runs again on the scheduler to try the next one.
						if (platConfigs.size() == 0) {
							if (platConfigs.size() == 0) {
								DebugLog.LogDByDebug("适配器全部轮转完，退出轮转");
							}else {
								DebugLog.LogDByDebug("总时长超时，退出轮转");
							}
							
							if(outerLoader().config.adzType != 1){
								outerLoader().reportRotaRequestAd();
								outerLoader().reportRotaRequestAdFail(requestStartTime);
							}
							
							if(adapter!=null){
				                boolean isBidOpen = outerLoader().isBidOpen();
				                // A successful bid still rescues the round after every waterfall
				                // platform has failed.
				                boolean isSuccess = isBidOpen && outerLoader().isSuccessBid();
				                if(isBidOpen && isSuccess){
			                        DebugLog.LogDByDebug("isSuccessBid  isBiddingWon ");
			                        outerLoader().loadBidAd();
									return;
								}
							}
							outerLoader().notifyReceiveAdFailed("No Ad Loaded 请求超时");
							if(outerLoader().config.adzType == 0){
								// Example: banRefreshTime 30 gives 30000 ms; with
								// bannerFailRefreshTime 45000, setRequestFailAd waits 45000 ms.
								int time = new Double(((BannerAdzConfig)outerLoader().config).banRefreshTime * 1000).intValue();
								outerLoader().setRequestFailAd(time);
							}else if(outerLoader().config.adzType == 3){
								outerLoader().runRequestBid();
							}
						}else {
							ScheduledExecutorService service = outerLoader().scheduler;
							
							// If a newer startRequestAd has shut this scheduler down, nothing is
							// retried.
							if(service != null && !service.isShutdown()){

								if(outerLoader().requestTask != null){
									outerLoader().scheduler.execute(outerLoader().requestTask);
									
								}
							}
							
						}
					}
					
				}

				@Override
				public void ClickCallBack() {
					String timesLimit = holder.platConfig.timesLimit;
					if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")) {
						AdCountManager.getInstance().
						setNumCount(outerLoader().config.adzType + "_" + holder.platConfig.platId + "_3");
					}
					String alltimesLimit = outerLoader().config.timesLimit;
					if (alltimesLimit != null && !TextUtils.equals(alltimesLimit,"0,0,0,0")) {
						AdCountManager.getInstance().
						setNumCount(outerLoader().config.adzType + "_" + outerLoader().config.adzId + "_all_3");
					}
				}

				@Override
				public void ShowCallBack() {
					String timesLimit = holder.platConfig.timesLimit;
					if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")) {
						AdCountManager.getInstance().
						setNumCount(outerLoader().config.adzType + "_" + holder.platConfig.platId + "_2");
					}
					
					String alltimesLimit = outerLoader().config.timesLimit;
					if (alltimesLimit != null && !TextUtils.equals(alltimesLimit,"0,0,0,0")) {
						AdCountManager.getInstance().
						setNumCount(outerLoader().config.adzType + "_" + outerLoader().config.adzId + "_all_2");
					}
					
					if(holder.platConfig.platId == 521)
					AdCountManager.getInstance().setNumCount(outerLoader().config.adzType + "_521_show");
				}

			});
		}

		@Override
		public void run() {
			// Only the first run() of a round stamps the clock; skips and retries keep it.
			if(requestCount == 0){
				requestStartTime = System.currentTimeMillis();
				startTime = requestStartTime;
			}
			
			AdapterHolder holder = getAdapterRotate(platConfigs);
			// The timeout covers the whole round, not one adapter. Example: with reqOutTimeMs
			// 9000, a run() 9.5 s after the start drops its holder even though platforms remain.
			boolean isTimeout = System.currentTimeMillis() - requestStartTime > reqOutTimeMs;
			if(isTimeout){
				reportReqOutAdFail();
				holder = null;
			}
			// A null holder means the list is exhausted, the remaining configs had no adapter
			// class, or the round timed out.
			if (holder == null) {

				boolean isBidOpen = isBidOpen();
				boolean isSuccess = isBidOpen && isSuccessBid();
				if(isBidOpen ){
					if( isSuccess){
						// Once the bid has succeeded, the round ends here without reporting
						// failure, whether or not the bid wins.
						boolean isBiddingWon = isBiddingWon(0,-1,true);
						if (isBiddingWon) {
							loadBidAd();
						}
						return;
					}
					
				}

				if(config.adzType != 1){
					outerLoader().reportRotaRequestAd();
					outerLoader().reportRotaRequestAdFail(requestStartTime);
				}
				
				outerLoader().notifyReceiveAdFailed("No Ad Loaded 请求超时");
				if(outerLoader().config.adzType == 0){
					int time = new Double(((BannerAdzConfig)outerLoader().config).banRefreshTime * 1000).intValue();
					outerLoader().setRequestFailAd(time);
				}else if(outerLoader().config.adzType == 3){
					outerLoader().runRequestBid();
				}
				return;
			}
			
			// Each skip below calls run() again directly. getAdapterRotate has already removed
			// this platform, so the recursion ends once platConfigs is empty.
			boolean canReq = outerLoader().canReqInter(holder.platConfig);
			if(!canReq){
				DebugLog.LogDByDebug("请求间隔不足，轮转到次优先级广告");
				run();
				return;
			}
			
			// Per-platform caps on requests, results, shows or clicks; a capped platform is
			// skipped, like one whose interval is too short.
			boolean canReqMaxNum = AdCountManager.getInstance().canReqMaxNum(holder.platConfig, outerLoader().config.adzType);
			if(!canReqMaxNum){
				DebugLog.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
				run();
				return;
			}
			
			DAUAdsAdapter adapter = outerLoader().newDAUAdsdapter(holder.adapterClass, holder.platConfig);
			// Example with skip 3000 and round 9000: an adapter timeout of 5000 is used, and since
			// 9000 < 10000 the round grows to 14000. A timeout of 4000 leaves the round at 9000,
			// and one of 2000 is raised to 3000.
			int adapterOutTime = adapter.getRotaTimeOut();
			if(adapterOutTime > skipOutTimeMs){
				adapter.setReqOutTime(adapterOutTime);
				if(reqOutTimeMs < adapterOutTime * 2){
					reqOutTimeMs = adapterOutTime + reqOutTimeMs;
					//更新config 中的时长
					config.reqOutTime = reqOutTimeMs/1000;
                    DebugLog.LogDByDebug(" setReqOutTime reqOutTime: "+ reqOutTimeMs);
				}
			}else{
				adapter.setReqOutTime(skipOutTimeMs);
			}
			
			// Counted before the high-memory check, so a platform skipped there still adds to the
			// count.
			DebugLog.LogDByDebug(String.format("开始查询第%s次", ++requestCount));

			// True only after setHighMemorySDK(true), and only for banner adapters that report
			// themselves as high memory.
			boolean isHighMemory = outerLoader().isHighMemory(adapter);
			if(isHighMemory){
				DebugLog.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
				run();
				return;
			}

			// Once the bid result is known, won or failed, this adapter's price is compared with
			// it: a win loads the bid ad and keeps this adapter as the selected one, otherwise the
			// waterfall wins. While the bid is still pending, the adapter gets a price map built
			// from its own price.
			if(outerLoader().config.adzType == 0
					||outerLoader().config.adzType == 3
					||outerLoader().config.adzType == 2){
			    boolean isBidOpen = outerLoader().isBidOpen();
			    if(isBidOpen ){
			    	boolean isSuccess = outerLoader().isSuccessBid();
			    	boolean isFailed = !isSuccess && outerLoader().isBidWonFailed();
			    	if(isSuccess || isFailed){
			    		boolean isBiddingWon = outerLoader().isBiddingWon(adapter.getAdPrice(),adapter.getAdPlatId(),true);
			    		if (isBiddingWon) {
			    			outerLoader().loadBidAd();
			    			outerLoader().setSelectAdapter(adapter);
			    			return;
			    		}
			    		outerLoader().AdState = STATE_WATERFALL_WIN;
			    		Map<String, String> winPriceMap = outerLoader().getWinPriceMap();
						adapter.setWinMap(winPriceMap);
			    	}else {
						Map<String, String> defaultPriceMap = outerLoader().getDefaultPriceMap(adapter.getAdPrice());
						adapter.setWinMap(defaultPriceMap);
					}
			    }

			}
			// The listener is set before handle(), because the request may report back to it.
			setReqListener(holder, adapter);
			// A false result means this adapter did not start a request, so the next platform is
			// tried at once.
			boolean handle = adapter.handle(reqCount);

			if (handle) {

				//请求次数
				String timesLimit = holder.platConfig.timesLimit;
				if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")) {
					AdCountManager.getInstance().
					setNumCount(outerLoader().config.adzType + "_" + holder.platConfig.platId + "_0");
				}
				
				String alltimesLimit = outerLoader().config.timesLimit;
				if (alltimesLimit != null && !TextUtils.equals(alltimesLimit,"0,0,0,0")) {
					AdCountManager.getInstance().
					setNumCount(outerLoader().config.adzType + "_" + outerLoader().config.adzId + "_all_0");
				}
			}
			else {
				run();
			}
		}


		/**
		 * Lets the listener and task reach loader state such as requestTask, scheduler and config.
		 */
		final RotaAdLoader outerLoader(){
			return RotaAdLoader.this;
		}

		public void setReqCount(int nativeCnt) {
			reqCount = nativeCnt;
		}
		
	}
	
	
	/**
	 * Pairs a chosen platform config with the adapter class found for its platId.
	 */
	class AdapterHolder{
		AdPlatConfig platConfig;
		Class<?> adapterClass;
		public AdPlatConfig getAdPlatConfig() {
			return platConfig;
		}
		public Class<?> getAdapterClass() {
			return adapterClass;
		}
		public void setAdPlatConfig(AdPlatConfig platConfig) {
			this.platConfig = platConfig;
		}
		public void setAdapterClass(Class<?> adapterClass) {
			this.adapterClass = adapterClass;
		}
		
		public AdapterHolder(Class<?> adapterClaz,
                             AdPlatConfig adPlatConfig) {
			this.adapterClass = adapterClaz;
			this.platConfig = adPlatConfig;
		}
		
	}
	
	@Override
	public void init(Context context) {
		// runRequestBid posts to this handler, so init must run before any round reaches bidding.
		mHandler = new Handler();
		super.init(context);
	}
	
	/** 获取可轮询的广告平台适配器信息*/
	private AdapterHolder getAdapterRotate(
            List<AdPlatConfig> platConfigs) {
		// The picked config always leaves the list; configs with no adapter class are dropped and
		// the pick is repeated, so each config is tried at most once per round.
		AdPlatConfig rotaPlatConfig = getRotaPlatConfig(platConfigs);
		return getPlatAdapterConfig(platConfigs, rotaPlatConfig);

	}


	private AdapterHolder getPlatAdapterConfig(
            List<AdPlatConfig> platConfigs,
            AdPlatConfig rotaPlatConfig) {
		AdapterHolder resultHolder = null;
		if (rotaPlatConfig != null) {
			Class<?> foundClaz = findAdapterClass(rotaPlatConfig.platId);
			if (foundClaz != null) {
				resultHolder = new AdapterHolder(foundClaz, rotaPlatConfig);
				platConfigs.remove(rotaPlatConfig);
			}
			else {
				platConfigs.remove(rotaPlatConfig);
				if (platConfigs.size() > 0) {
					resultHolder = getAdapterRotate(platConfigs);
				}
			}
		}
		return resultHolder;
	}
	
	/**
	 * Picks among the configs with the lowest priority value, weighted by percent. Example:
	 * percents 0.3 and 0.7 give allPercent 100, so a draw of 0 to 29 picks the first and 30 to 99
	 * the second. Percent is truncated to whole hundredths; when all truncate to 0, the last is picked.
	 */
	private AdPlatConfig getRotaPlatConfig(
            List<AdPlatConfig> platConfigs) {
		if(platConfigs == null || platConfigs.size() == 0){
			return null;
		} 
		AdPlatConfig rotaPlatConfig = null;
		if (platConfigs.size() == 1) {
			rotaPlatConfig = platConfigs.get(0);
		}
		else if(platConfigs.size() > 1){
			//获取size > 1 的循环
			int minPriority = platConfigs.get(0).priority;
			List<AdPlatConfig> priorityPlatConfigs = new ArrayList<AdPlatConfig>();
			priorityPlatConfigs.add(platConfigs.get(0));
			int allPercent = new Double(platConfigs.get(0).percent * 100).intValue();
			for (int i = 1; i < platConfigs.size(); i++) {
				int priority = platConfigs.get(i).priority;
				if (priority < minPriority) {
					priorityPlatConfigs.clear();
					priorityPlatConfigs.add(platConfigs.get(i));
					allPercent = new Double(platConfigs.get(i).percent * 100).intValue();
					minPriority = priority;
				}else if(priority == minPriority){
					priorityPlatConfigs.add(platConfigs.get(i));
					allPercent += new Double(platConfigs.get(i).percent * 100).intValue();
				}else{
					continue;
				}
			}
			if (priorityPlatConfigs.size() == 1) {
				rotaPlatConfig = priorityPlatConfigs.get(0);
			}else if (priorityPlatConfigs.size() > 1) {
				// Math.max keeps the bound at least 1, since Random.nextInt rejects 0.
				int rate = new Random().nextInt(Math.max(allPercent, 1));
				int percentSum = 0;
				for(int j = 0; j < priorityPlatConfigs.size(); j++){  
					rotaPlatConfig = priorityPlatConfigs.get(j);
					percentSum += new Double(rotaPlatConfig.percent*100).intValue();  
					if(rate < percentSum){  
						break;  
					}  
				}
			}
			priorityPlatConfigs.clear();
		}
		
		return rotaPlatConfig;
	}


	/**
	 * Needs adapters and config. Each call discards the previous scheduler and task, so callbacks
	 * from older adapters see a different requestTask and are ignored.
	 */
	public void startRequestAd(int nativeCnt) {
		nativeReqCount = nativeCnt;
		if(adapters == null || adapters.size() == 0) {
			DebugLog.LogDByDebug("无适配器");
			notifyReceiveAdFailed("无适配器");
			return;
		}

		if(config == null){
			return;
		}
		
		if(scheduler != null){
			scheduler.shutdownNow();
			scheduler = null;
		}

		scheduler = Executors.newScheduledThreadPool(1);
		
		if(requestTask != null){
			requestTask = null;
		}

		//创建新的任务
		requestTask = new RequestTask();
		
		requestTask.setReqCount(nativeCnt);
		
		//立即执行
		scheduler.execute(requestTask);
	}

	/*
	 * 开始请求刷新
	 */
	private void requestRefreshAd(int delayMs) {
		// Reuses the current task with a fresh platform list and timeouts, delayed by delayMs.
		// Bidding is set up even when nothing could be scheduled.
		if(scheduler != null && !scheduler.isShutdown()){
			if(requestTask != null){
				requestTask.setDefault();
				scheduler.schedule(requestTask, delayMs, TimeUnit.MILLISECONDS);
			}
		}
		runRequestBid();
	}

	private void runRequestBid() {
	    //通知 竞价开始
	    notifyBeforeWinner();
	    //开始竞价请求
	    double bidAdvanceTime = getStartRequestBidAdvanceTime();
	    // Example for adzType 0: banRefreshTime 30 and bidAdvanceTime 5 give an advance time of 25
	    // s; other types use 3 s. The bid request only starts if bidding is still open when the
	    // delay ends.
	    mHandler.postDelayed(new Runnable() {
            public void run() {
                boolean bidOpen = isBidOpen();
                if(bidOpen ){
                    setRequestBid();
                }

            }
        }, BooleanParser.parseInt(bidAdvanceTime*1000));
	}

	private void setRequestFailAd(int requestTime) {
		
		// Example: a request time of 30000 and a fail time of 45000 give a delay of 45000 ms.
		int time = requestTime > bannerFailRefreshTime ? requestTime : bannerFailRefreshTime;
		requestRefreshAd(time);
			
	}
	
	private void setRequestFailAdTime(DAUAdsAdapter adapter){
		if(adapter !=null && adapter instanceof DAUBannerAdapter){
			bannerFailRefreshTime = ((DAUBannerAdapter)adapter).getBannerFailTime();
		}
	}

	private void setRequestRefreshAd(DAUAdsAdapter adapter){
		
		if(adapter !=null && adapter instanceof DAUBannerAdapter){
			int refreshTime = getRefreshTime(adapter);
			// A banner refresh time of 10 minutes (600000 ms) or more schedules no refresh after
			// success.
			if(refreshTime < 10 * 60 * 1000){
				requestRefreshAd(refreshTime);
			}
				
		}
		
	}
	private int getRefreshTime(DAUAdsAdapter adapter){
		return ((DAUBannerAdapter)adapter).getBannerRefreshTime();
	}

	/**
	 * 提前竞价求情时间
	 */
	private double getStartRequestBidAdvanceTime(){
        if(config == null ){
            return 3;
        }

        double res = 3;
        if(config.adzType == 0 ){
            double bidAdvanceTime = BooleanParser.parseInt(((BannerAdzConfig)config).bidAdvanceTime);
            double refreshTime = BooleanParser.parseInt(((BannerAdzConfig)config).banRefreshTime);
            // The result is clamped at 0, so an advance time longer than the refresh time starts
            // the bid at once.
            res = Math.max((refreshTime - bidAdvanceTime),0);
        }
	    return res;
    }
	
	private boolean isHighMemory(DAUAdsAdapter adapter){
		if(isHighMemorySDK && adapter != null && adapter instanceof DAUBannerAdapter){
			return ((DAUBannerAdapter)adapter).isHighMemoryBanner();
		}
		return false;
	}

	private void loadBidAd() {
		AdState = STATE_BIDDING_WIN;
		if (config.adzType == 2) {
			// For adzType 2, records the time from the round start to the bid win.
			setLoadOutTime(System.currentTimeMillis() - (long) startTime);
		}
		loadBid();
	}

	public void startRequestBid() {
		notifyBeforeWinner();
		setBidConfig();
		setRequestBid();
		
	}

	@Override
	public boolean isBidShow() {
		return super.isBidShow();
	}

	/**
	 * Casts config to BannerAdzConfig, so it expects a banner slot. Reports the bid ad as a
	 * success and schedules the next waterfall after banRefreshTime.
	 */
	public void setBidShowSuccess() {
        onBidAdStarted();
        reportRotaRequestAd();
        reportRotaRequestAdSuccess(startTime);
		int time = new Double(((BannerAdzConfig)config).banRefreshTime * 1000).intValue();
		requestRefreshAd(time);
	}

	public void setHighMemorySDK (boolean isHighMemorySDK){
        this.isHighMemorySDK = isHighMemorySDK;
    }
}
