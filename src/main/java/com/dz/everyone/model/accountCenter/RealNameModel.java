/*
 * Empty reply type for a real-name request; only BaseModel fields apply.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

public class RealNameModel extends BaseModel {
}
