/*
 * Declares a callback receiving a reward's name and its integer amount.
 */
package app.ads;

public interface RewardListener
{
    void onRewarded(String rewardName, int amount);
}
