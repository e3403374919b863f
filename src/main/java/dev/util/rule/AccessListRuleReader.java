/*
 * Implemented by sources that build an AccessListRule and may fail with IOException.
 */
package dev.util.rule;

import java.io.IOException;

public interface AccessListRuleReader 
{
    AccessListRule read() throws IOException;    
}
