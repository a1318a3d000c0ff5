package com.torbetra.comm.util2;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class EmptyHolder2 {
}
