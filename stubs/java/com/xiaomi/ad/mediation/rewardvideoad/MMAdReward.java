// Stand-in for the Xiaomi mediation reward value (carries nothing).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
