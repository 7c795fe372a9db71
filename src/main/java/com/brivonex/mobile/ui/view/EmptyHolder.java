/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.brivonex.mobile.ui.view;

class EmptyHolder {
}
