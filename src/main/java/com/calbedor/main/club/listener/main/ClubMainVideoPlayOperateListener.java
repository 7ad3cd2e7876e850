/*
 * Subclass of AbstractOperateListener that adds nothing and inherits all of its behaviour.
 */
package com.calbedor.main.club.listener.main;

import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;

public class ClubMainVideoPlayOperateListener extends AbstractOperateListener {

}
