/*
 * Declares an empty interface with no members, which LoginDaggerModule implements.
 */
package com.meltarix.portal.injection.modules

interface LoginDaggerModuleInterface
