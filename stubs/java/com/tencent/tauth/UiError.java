// Stand-in for the QQ open SDK (not served by any registry): the error a QQ share reports.
package com.tencent.tauth;

public class UiError {
}
