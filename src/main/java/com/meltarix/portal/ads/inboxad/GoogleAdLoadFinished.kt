/*
 * An empty class with no members, properties or behavior of its own.
 */
package com.meltarix.portal.ads.inboxad

class GoogleAdLoadFinished
