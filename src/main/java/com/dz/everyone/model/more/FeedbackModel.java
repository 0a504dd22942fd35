package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;

/**
 * 反馈
 */
public class FeedbackModel extends BaseModel {

/**
 * result : true
 * code : 1000
 */


}
