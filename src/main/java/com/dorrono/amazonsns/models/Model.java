package com.dorrono.amazonsns.models;

/**
 * Implemented by payloads that must pass isValid before use.
 */
interface Model
{
	boolean isValid();
}
