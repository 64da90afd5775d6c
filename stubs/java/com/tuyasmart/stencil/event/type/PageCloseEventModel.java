// Stand-in for the Tuya stencil's page-close event model, posted on the SDK event bus.
package com.tuyasmart.stencil.event.type;

public class PageCloseEventModel {
}
