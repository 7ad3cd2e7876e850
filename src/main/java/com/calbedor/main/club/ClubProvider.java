/*
 * Adds nothing to its AutoHomeProvider base, so every behavior comes from that inherited class.
 */
package com.calbedor.main.club;

import com.calbedor.mainlib.common.provider.AutoHomeProvider;

public class ClubProvider extends AutoHomeProvider {
}
