/*
 * Empty reply type for verifying an auth code; only BaseModel fields apply.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

public class CommonVerifyAuthCodeModel extends BaseModel {
}
