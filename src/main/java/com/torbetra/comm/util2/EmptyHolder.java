/*
 * Declares a package-private class with no members.
 */
package com.torbetra.comm.util2;

class EmptyHolder {
}
