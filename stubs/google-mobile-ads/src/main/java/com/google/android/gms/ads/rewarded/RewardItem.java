package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' reward item.
 */
public interface RewardItem {

  /**
   * The reward reported when the ad network gives no type or amount.
   */
  RewardItem DEFAULT_REWARD = new RewardItem() {
    @Override
    public String getType() {
      return "";
    }

    @Override
    public int getAmount() {
      return 1;
    }
  };

  String getType();

  int getAmount();
}
