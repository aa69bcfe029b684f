// Stand-in, not the real Ogury (Presage) SDK.
package io.presage.common.network.models;

public class RewardItem {
}
