ui_strengthen
- Delay -
active: false
- Duration - 
lowMin: 500.0
lowMax: 500.0
- Life - 
lowMin: 0.0
lowMax: 0.0
highMin: 500.0
highMax: 500.0
- Options - 
continuous: false
- Image Path -
particle.png
