// Stand-in for AppLovin MAX's reward (com.applovin.mediation.MaxReward): what a watched
// rewarded ad grants. The project only passes it on, so it carries nothing.
package com.applovin.mediation;

/**
 * Empty here, unlike MAX's, which has getLabel and getAmount.
 */
public class MaxReward {
}
