/*
 * Declares an empty class with no fields, methods or constructors beyond the default one.
 */
package com.example.dm_erp.service;

public class MoudleModelController {
}
