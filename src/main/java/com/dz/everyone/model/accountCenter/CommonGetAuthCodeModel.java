/*
 * Empty reply type for a generic auth code request; only BaseModel fields apply.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

public class CommonGetAuthCodeModel extends BaseModel {

}
