// Stand-in for the host platform: base of the web (Spring MVC) configurations modules register.
package com.fr.startup;

import com.fr.third.springframework.web.servlet.config.annotation.WebMvcConfigurer;

public abstract class FineWebApplicationConfiguration implements WebMvcConfigurer {
}
