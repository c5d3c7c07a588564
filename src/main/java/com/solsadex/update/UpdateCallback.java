/*
 * Package-private interface that declares no methods or constants.
 */
package com.solsadex.update;

interface UpdateCallback {

}
