/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.app.data;

class EntrySet
{
}
