/*
 * Empty reply type for a trade password request; only BaseModel fields apply.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

public class TradePwdModel extends BaseModel {
}
