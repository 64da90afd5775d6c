// Stand-in for the Tuya stencil's page-close event: pages registered on the SDK event bus close on it.
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public interface PageCloseEvent {
    void onEvent(PageCloseEventModel event);
}
