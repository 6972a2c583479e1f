/*
 * Declares an empty type with no fields or methods.
 */
package com.pribedor.airytrip.service.impl.data;

public class DMessage  {
}
