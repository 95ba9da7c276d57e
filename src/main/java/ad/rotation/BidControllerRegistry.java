/*
 * Holds one BidController per ad slot id in a map, shared through a lazily created singleton;
 * callers fetch the controller for a config, and register one only when the slot has none yet.
 */
package ad.rotation;

import adcore.config.bean.BaseAdzConfig;

import java.util.HashMap;

/**
 * 按广告位维护竞价控制器
 */
public class BidControllerRegistry {

    HashMap<String, BidController>controllers = new HashMap<String, BidController>();

    public BidController getBidController(BaseAdzConfig config){

        if(controllers.containsKey(config.adzId)){
            BidController bidController = controllers.get(config.adzId);
            if(bidController != null){
                return bidController;
            }
        }
        return null;
    }

    public void putBidController(BaseAdzConfig config ,BidController bidController){
        // The first registration for a slot wins, and later puts for the same adzId are ignored.
        if(!controllers.containsKey(config.adzId)){
            controllers.put(config.adzId,bidController);
        }
    }

    private static volatile BidControllerRegistry instance = null;

    public static BidControllerRegistry getInstance(){
        if(instance == null ){
            synchronized (BidControllerRegistry.class){
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if( instance == null ){
                    instance = new BidControllerRegistry();
                }
            }
        }
        return instance;
    }


}
