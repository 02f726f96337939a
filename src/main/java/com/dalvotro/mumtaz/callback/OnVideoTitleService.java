/*
 * Video-title result listener: success passes a VideoTagEntity list, and failure arrives bare or
 * carrying a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.VideoTagEntity;

import java.util.List;

public interface OnVideoTitleService {
	void onVideoTitleServiceSuccess(List<VideoTagEntity> videoTagList);

	void onVideoTitleServiceFailure();

	void onVideoTitleServiceFailure(ServiceResponse serviceResponse);
}
