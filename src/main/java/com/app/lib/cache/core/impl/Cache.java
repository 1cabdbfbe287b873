/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.app.lib.cache.core.impl;

public class Cache
{
}
