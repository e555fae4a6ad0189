/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvaren.sdk.base.pay2;

class PayEmptyHolder {
}
