/*
 * Empty reply type for a login password request; only BaseModel fields apply.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

public class LoginPwdModel extends BaseModel {
}
